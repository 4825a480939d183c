/*
 * Gives every item a right gap of space and only the item at layout position 0 a left gap; with
 * space 8, neighbouring items sit 8 apart and both ends have 8.
 */
package com.solviro.reader.mvp.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemODecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpacesItemODecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
							   RecyclerView.State state) {

        outRect.right = space;
        // Only the first item gets a left margin
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = space;
        } else {
            outRect.left = 0;
		}
	}
}
