/*
 * Click handler that sends the Book stored as the tag on a given view to the adapter's shelf
 * listener, and does nothing when that listener is null.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.view.View;

import com.solviro.reader.util.Book;

class ViewAdapter41BookClickListener implements View.OnClickListener {
    final  ViewAdapter41 adapter;
    final  View view;

    ViewAdapter41BookClickListener(ViewAdapter41 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.onShelfViewClickListener != null) {
            this.adapter.onShelfViewClickListener.onBookViewItemClick((Book) this.view.getTag());
        }

    }
}
