/*
 * Sets spacing around RecyclerView items. Every item gets a bottom gap of topBottomSpace, and grid
 * mode also adds a left gap of space. In either mode, the items at layout positions 0 and 1 get a
 * top gap of half topBottomSpace, using integer division, so 15 gives 7.
 */
package com.solviro.reader.mvp.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;
	private int topBottomSpace;
	private boolean isGridLayout;

	public SpacesItemDecoration(int space, int topBottomSpace , boolean isGridLayout) {
		this.space = space;
		this.topBottomSpace = topBottomSpace;
		this.isGridLayout = isGridLayout;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
							   RecyclerView.State state) {
		if(isGridLayout) {//grideView的效果
			outRect.left = space;
			outRect.bottom = topBottomSpace;
		}else{
			outRect.bottom = topBottomSpace;
		}
		if((isGridLayout && parent.getChildLayoutPosition(view) == 0) || parent.getChildLayoutPosition(view) == 1) {
			outRect.top = topBottomSpace/2;
		}else if(!isGridLayout && parent.getChildLayoutPosition(view) == 0) {
			outRect.top = topBottomSpace/2;
		}
	}
}
