/*
 * Binds each withdrawal or conversion record to one list row. Every row gets a formatted finish
 * time. The record's type chooses between a withdrawal layout (green minus amount, time-rate line
 * hidden) and a conversion layout (red plus amount, with a rate line).
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.List;

public class RorwardRecAdapter extends BaseQuickAdapter<ForwardListBean.ResultBean.ContentBean, BaseViewHolder> {

    RorwardRecAdapter(@Nullable List<ForwardListBean.ResultBean.ContentBean> data) {
        super(R.layout.item_rorward_rec, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForwardListBean.ResultBean.ContentBean item) {
        helper.setText(R.id.tv_time, DateUtils.getDateToString(item.getFinishTime(),"yyyy-MM-dd HH:mm"));
        TextView tvNumber = (TextView) helper.getView(R.id.tv_number);
        // Only types 2 and 3 fill the title, amount and rate views; any other type sets just the
        // time.
        switch (item.getType()){
            case 2:
                helper.setVisible(R.id.tv_time_sut,false);
                // The (int) cast drops any fractional part, so a money value of 12.9 shows as
                // "-12".
                tvNumber.setText("-"+(int)item.getMoney());
                tvNumber.setTextColor(mContext.getResources().getColor(R.color.put_forward_text_green));
                helper.setText(R.id.tv_title,"支付宝提现余额"+(int)item.getMoney()+"元");
                break;
            case 3:
                String string = "";
                // This inner switch runs only inside case 3, so the type is always 3 here and only
                // the case 3 label is picked.
                switch (item.getType()){
                    case 1:
                        string ="获取奖励";
                        break;
                    case 2:
                        string = "成功提现";
                        break;
                    case 3:
                        string = "黑豆转现金";
                        break;
                }
                helper.setText(R.id.tv_title,item.getTransformationMoneyLog().getOriginal() + string+(int)item.getMoney() + "元");
                helper.setVisible(R.id.tv_time_sut,true);
                // Divides 100 by the ratio and truncates: a ratio of 0.5 gives 200, and 3.0 gives
                // 33 (33.33 cut down).
                helper.setText(R.id.tv_time_sut,(int)(100.0 / item.getTransformationMoneyLog().getRatio()) + "黑豆=1元");
                tvNumber.setText("+"+(int)item.getMoney());
                tvNumber.setTextColor(mContext.getResources().getColor(R.color.my_beans_tv_red));
                break;
        }
    }
}
