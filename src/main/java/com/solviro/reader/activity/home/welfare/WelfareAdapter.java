/*
 * Maps WelfareItemEntity types to layouts: ITEM_HEAD to the notice layout and ITEM_TAB to the tab
 * layout. convert is empty, so those rows are inflated but receive no data.
 */
package com.solviro.reader.activity.home.welfare;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class WelfareAdapter extends BaseMultiItemQuickAdapter<WelfareItemEntity,BaseViewHolder> {

    public WelfareAdapter(List<WelfareItemEntity> data) {
        super(data);
        addItemType(WelfareItemEntity.ITEM_HEAD, R.layout.item_welfare_notice);
        addItemType(WelfareItemEntity.ITEM_TAB,R.layout.item_welfare_head_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareItemEntity item) {
    }
}
