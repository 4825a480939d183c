package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 书架网格的一行：每个子项是一本书，点击或长按时把这一行和所点的列号交给监听者（书架列表）。
 */
public class BookGridItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private BookGridItemViewListener listener;

    public BookGridItemView(Context context) {
        super(context);
    }

    public BookGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenter(BookGridItemViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.click(this, indexOfChild(v));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.clickLong(this, indexOfChild(v));
        }
        return true;
    }

    public interface BookGridItemViewListener {
        void click(View view, int colIndex);

        void clickLong(View view, int colIndex);
    }
}
