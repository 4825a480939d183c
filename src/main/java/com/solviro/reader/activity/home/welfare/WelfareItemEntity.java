package com.solviro.reader.activity.home.welfare;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 福利页列表的一行，只分类型
 */
public class WelfareItemEntity implements MultiItemEntity {
    public static final int ITEM_HEAD = 1;
    public static final int ITEM_TAB = 2;
    private int itemType;

    public WelfareItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
