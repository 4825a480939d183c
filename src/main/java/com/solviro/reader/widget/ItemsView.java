package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一排可点的条目：子视图中 isMyView 认可的是条目，点到第几个就告诉监听者第几个。
 */
public class ItemsView extends LinearLayout {

    private IItemsViewListener listener;

    public ItemsView(Context context) {
        super(context);
    }

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 哪些子视图算条目；默认每个子视图都是 */
    public boolean isMyView(View v) {
        return v != null;
    }

    public void setListener(IItemsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!isMyView(child)) {
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfItem(v);
                if (position >= 0 && listener != null) {
                    listener.clickItem(position, v);
                }
            }
        });
    }

    /** 条目的个数 */
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (isMyView(getChildAt(i))) {
                count++;
            }
        }
        return count;
    }

    /** 第 position 个条目，没有时为 null */
    public View getItem(int position) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isMyView(child) && index++ == position) {
                return child;
            }
        }
        return null;
    }

    private int indexOfItem(View item) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == item) {
                return index;
            }
            if (isMyView(child)) {
                index++;
            }
        }
        return -1;
    }

    public interface IItemsViewListener {
        void clickItem(int position, View view);
    }
}
