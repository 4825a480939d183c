/*
 * Binds each purchase record to a list row, showing its date, name, count, price and a unit label
 * set by the activity. Exchange records and book purchases differ in how the name and count read
 * and in whether a detail arrow appears.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.Date;
import java.util.List;

public class BookConsumeAdapter extends BaseQuickAdapter<BookConsumeBean.DatasBean.ItemsBean, BaseViewHolder> {

    /**
     * Bound into every row; setUnit changes it for rows bound afterwards.
     */
    private String unit = "岩币";

    public void setUnit(String unit) {
        this.unit = unit;
    }

    BookConsumeAdapter(@Nullable List<BookConsumeBean.DatasBean.ItemsBean> data) {
        super(R.layout.list_item_book_consume, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookConsumeBean.DatasBean.ItemsBean item) {
        // createTime is epoch milliseconds, split into a day label and a year label.
        long time = item.getCreateTime();
        Date date = new Date(time);
        String month = DateUtils.format(date, "MM.dd");
        String year = DateUtils.format(date, "yyyy年");

        helper.setText(R.id.textView_consume_date, month);
        helper.setText(R.id.textView_consume_year, year);
        if (item.isShellExchange()) {
            helper.setText(R.id.textView_consume_name, item.getBookName());
            helper.setText(R.id.textView_consume_count, "共兑换" + item.getCount() + "次");
        } else {
            helper.setText(R.id.textView_consume_name, "《" + item.getBookName() + "》");
            helper.setText(R.id.textView_consume_count,"共购买" + item.getCount() + "章");
        }
        helper.setText(R.id.textView_consume_money,""+item.getPrice());
        // The arrow is hidden for exchange rows, matching BookConsumeActivity, which opens details
        // only for other rows.
        helper.setVisible(R.id.arrow,!item.isShellExchange());

        helper.setText(R.id.unit,unit);
    }
}
