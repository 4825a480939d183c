/*
 * Click handler for one book slot in the paged shelf row. It logs the slot position and, when the
 * adapter has a shelf listener, passes it the book at that position in the adapter's list, looked
 * up at click time.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.util.Log;
import android.view.View;

import com.solviro.reader.util.Book;

class ViewAdapter42BookSlotClickListener implements View.OnClickListener {
    final ViewAdapter42.ViewHolder42 holder;
    final int position;

    ViewAdapter42BookSlotClickListener(ViewAdapter42.ViewHolder42 holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.e("flag", "--------------------点击横滑一排4 个  position:" + this.position);
        if(this.holder.adapter.onShelfViewClickListener != null) {
            this.holder.adapter.onShelfViewClickListener.onBookViewItemClick(this.holder.adapter.bookList.get(this.position));
        }

    }
}
