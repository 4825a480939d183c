/*
 * Receives drag-reorder moves and dismissals, by adapter position, from a touch callback.
 */
package com.solviro.reader.activity.home.shelf;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
