/*
 * Renders one record per row: the description, the update time as a full date-time, the expiry as
 * a date after a validity label, and the amount with a leading plus sign.
 */
package com.solviro.reader.activity.setting.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.List;

public class BeanSearchAdapter extends BaseQuickAdapter<MyBeansBean.DataBean.ItemsBean, BaseViewHolder> {

    BeanSearchAdapter(@Nullable List<MyBeansBean.DataBean.ItemsBean> data) {
        super(R.layout.item_bean_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBeansBean.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_title,item.getDescription());
        // The update time keeps hours, minutes and seconds, while the expiry on the next line
        // keeps only the day.
        String date= DateUtils.getDateToString(item.getUpdateTime(),"yyyy-MM-dd HH:mm:ss");
        String expiessTime=DateUtils.getDateToString(item.getExpiresTime(),"yyyy-MM-dd");
        helper.setText(R.id.tv_time,date);
        helper.setText(R.id.tv_time_sut,"有效期至"+expiessTime);
        helper.setText(R.id.tv_number,"+"+item.getAmount());
    }

}
