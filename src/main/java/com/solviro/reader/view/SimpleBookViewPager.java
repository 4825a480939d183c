package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 书架顶部的书籍轮播，与书城的 BookViewPager 相同。
 */
public class SimpleBookViewPager extends BookViewPager {

    public SimpleBookViewPager(Context context) {
        super(context);
    }

    public SimpleBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
