package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签栏：同一时间只有一个条目处于选中状态。
 */
public class TabView extends ItemsView {

    private int tabSelected;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        tabSelected = position;
        for (int i = 0; i < getItemCount(); i++) {
            View item = getItem(i);
            item.setSelected(i == position);
        }
    }

    public int getTabSelected() {
        return tabSelected;
    }
}
