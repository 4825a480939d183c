/*
 * Shelf adapter that packs the book list into rows of three, so the count it reports is the number
 * of rows. Each row's child slots reuse the parent's per-book ViewCache and setView, and slots
 * past the last book are hidden.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.widget.BookGridItemView;
import com.solviro.reader.widget.ShelfListView;

import java.util.List;

/**
 * 书架网格适配器(大显示)
 *
 */
public class ShelfAdapterGrid extends ShelfAdapterList {


    private static final int COL_NUMBER = 3;

    public ShelfAdapterGrid(Context context, int resourceId, List<Book> objects) {
        super(context, resourceId, objects);
    }

    @Override
    public int getCount() {
        // This is the ceiling of books over three: for example, 7 books give 7 / 3 = 2, plus 1 for
        // the remainder, so 3 rows.
        return super.getCount() / COL_NUMBER
                + ((super.getCount() % COL_NUMBER > 0) ? 1 : 0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookGridItemView gridItemView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    resourceId, null);
            gridItemView = (BookGridItemView) convertView;


            // Each child slot gets its own ViewCache stored in its tag, and forwards taps and long
            // presses to the row view.
            for (int i = 0; i < gridItemView.getChildCount(); i++) {

                RelativeLayout two = (RelativeLayout) gridItemView
                        .getChildAt(i);
                two.setOnClickListener(gridItemView);
                two.setOnLongClickListener(gridItemView);

                setViewCache(two);
            }

            // 设置监听
            gridItemView.setListenter((ShelfListView) parent);
        } else {
            gridItemView = (BookGridItemView) convertView;
        }
        // The literal 3 matches COL_NUMBER, so row 2 starts at book 6 and fills its slots with
        // books 6, 7 and 8.
        int index = position * 3;

        for (int i = 0; i < gridItemView.getChildCount(); i++) {
            RelativeLayout two = (RelativeLayout) gridItemView.getChildAt(i);
            setBookView(two, index);
            index++;
        }
        return convertView;
    }

    /**
     * 设置书籍视图
     */
    private void setBookView(RelativeLayout two, int index) {
        // This compares against the book count, not the row count. With 7 books, row 2's slots for
        // books 7 and 8 turn invisible but keep their space.
        if (index >= super.getCount()) {

            two.setVisibility(View.INVISIBLE);
            return;
        } else {
            two.setVisibility(View.VISIBLE);
        }
        final Book book = getItem(index);
        setView((BaseHomeAdapter.ViewCache) two.getTag(), book);

    }
}
