/*
 * List adapter for choosing an amount, with each ForwardBean.ResultBean.TypesBean shown as a whole
 * number followed by 元. The row at selectItem gets the filled background and white text; every
 * other row gets the outlined style.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class ChoosePriceAdapter extends BaseQuickAdapter<ForwardBean.ResultBean.TypesBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, because no adapter position equals -1.
     */
    private int selectItem=-1;


    ChoosePriceAdapter(@Nullable List<ForwardBean.ResultBean.TypesBean> data) {
        super(R.layout.item_choose_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForwardBean.ResultBean.TypesBean item) {
      TextView view= helper.getView(R.id.tv_num);
        if (selectItem == helper.getAdapterPosition()){
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_full_choose_bg));
            view.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_yellow_stoken_roudis));
            view.setTextColor(mContext.getResources().getColor(R.color.btn_pressed_bg));
        }
        // The cast drops any fraction, so a money value of 10.5 shows as "10元".
        view.setText(((int)item.getMoney())+"元");
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Stores the position only and does not redraw; highlights change once the caller triggers a
     * rebind, for example with notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
