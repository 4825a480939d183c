/*
 * Click handler for one column of a two-book row. At click time it reads the Book tagged on that
 * column's layout and passes it to the adapter's shelf listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.view.View;

import com.solviro.reader.util.Book;

class ViewAdapter41ColumnClickListener implements View.OnClickListener {
    final ViewAdapter41.ViewHolder41 holder;
    final int index;

    ViewAdapter41ColumnClickListener(ViewAdapter41.ViewHolder41 holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
         this.holder.adapter.onShelfViewClickListener.onBookViewItemClick((Book)this.holder.ll_bookItem[this.index].getTag());
    }
}
