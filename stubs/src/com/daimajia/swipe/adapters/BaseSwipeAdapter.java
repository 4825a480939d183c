// Stand-in for AndroidSwipeLayout (not served): a list adapter whose rows hold a SwipeLayout; one
// row is open at a time, and a recycled row takes the open state of its new position.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final Map<SwipeLayout, Integer> positions = new HashMap<>();
    private int openPosition = -1;

    private final SwipeLayout.SwipeListener listener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            Integer position = positions.get(layout);
            openPosition = position == null ? -1 : position;
            for (SwipeLayout other : positions.keySet()) {
                if (other != layout && other.isOpen()) {
                    other.close(true);
                }
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = positions.get(layout);
            if (position != null && position == openPosition) {
                openPosition = -1;
            }
        }
    };

    /** The id of the SwipeLayout inside the row. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Makes a new row view. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Fills a new or recycled row view for the position. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        SwipeLayout swipe = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        if (swipe != null) {
            positions.put(swipe, position);
            swipe.setSwipeListener(null);
            if (position == openPosition) {
                swipe.open(false);
            } else {
                swipe.close(false);
            }
            swipe.setSwipeListener(listener);
        }
        fillValues(position, view);
        return view;
    }

    /** Closes the row at the position without animation and redraws the list. */
    public void closeItemImmediately(int position) {
        if (openPosition == position) {
            openPosition = -1;
        }
        for (Map.Entry<SwipeLayout, Integer> entry : positions.entrySet()) {
            if (entry.getValue() == position) {
                entry.getKey().close(false);
            }
        }
        notifyDataSetChanged();
    }
}
