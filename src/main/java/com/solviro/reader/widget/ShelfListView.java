/*
 * List view that receives click and long-click callbacks from book grid items. It turns the item
 * view into its list row position with getPositionForView, then passes row and column on to an
 * optional ShelfListViewListener. When no listener is set, the events are dropped.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ShelfListView extends ListView implements BookGridItemView.BookGridItemViewListener {

    /**
     * The row index comes from the list position, and colIndex is passed through unchanged from
     * the grid item.
     */
    public interface ShelfListViewListener {
        void click(int index, int colIndex);

        void clickLong(int index, int colIndex);
    }

    private ShelfListViewListener listener;

    public ShelfListView(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShelfListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfListView(final Context context) {
        super(context);
    }

    public ShelfListViewListener getListener() {
        return listener;
    }

    public void setListener(final ShelfListViewListener listener) {
        this.listener = listener;
    }

    public void click(final View view, final int colIndex) {
        // getPositionForView gives ListView.INVALID_POSITION (-1) if the view is not a child of
        // this list, and that value is forwarded as is.
        final int index = getPositionForView(view);
        if (listener != null) {
            listener.click(index, colIndex);
        }
    }

    public void clickLong(final View view, final int colIndex) {
        final int index = getPositionForView(view);
        if (listener != null) {
            listener.clickLong(index, colIndex);
        }
    }

}
