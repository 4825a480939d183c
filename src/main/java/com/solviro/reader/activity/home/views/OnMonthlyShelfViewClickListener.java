/*
 * Callback reporting a click on a book by its numeric id.
 */
package com.solviro.reader.activity.home.views;

public interface OnMonthlyShelfViewClickListener {
    void onBookViewItemClick(int bookId);
}
