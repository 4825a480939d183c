/*
 * A pager title tab that shows its title at text size 15 and grows to 18 while selected, returning
 * to 15 when deselected; its normal and selected colors come from resources and are handed to the
 * superclass.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * book store shelf tab
 */

public class ShelfTab extends ColorTransitionPagerTitleView {
    String title;
    public ShelfTab(Context context, String title) {
        super(context);
        this.title = title;
        setTextSize(15);
        setNormalColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_normal));
        setSelectedColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_pressed));
        setText(title);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The index and count are not used; only the text size changes here.
        setTextSize(18);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(15);
    }
}
