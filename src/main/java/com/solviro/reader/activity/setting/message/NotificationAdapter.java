/*
 * Binds each notification item to a list row showing its time and text, plus that type's icon when
 * a message type is known.
 */
package com.solviro.reader.activity.setting.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.DateUtils;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationBean.ResultBean.ItemsBean, BaseViewHolder> {

    private EnumMessageType type;

    NotificationAdapter(@Nullable List<NotificationBean.ResultBean.ItemsBean> data, EnumMessageType type) {
        super(R.layout.list_item_notification, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean.ResultBean.ItemsBean item) {
        // getData is handed to new Date(long), so it is read as milliseconds since the epoch
        // before DateUtils formats it.
        helper.setText(R.id.text_time, DateUtils.getDate(new Date(item.getData())));
        helper.setText(R.id.text_body, item.getContent());
        // With a null type no icon is set on the row.
        if (type != null) {
            helper.setImageResource(R.id.img_head, type.getIcon());
        }
    }
}
