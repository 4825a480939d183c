/*
 * Binds the content text of each NoticeBean into the tv_notice view of one item_notice row, for
 * the notes shown by the notice screen.
 */
package com.solviro.reader.activity.setting.notice;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean,BaseViewHolder> {

    NoticeAdapter(@Nullable List<NoticeBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.tv_notice,item.getContent());
    }
}
