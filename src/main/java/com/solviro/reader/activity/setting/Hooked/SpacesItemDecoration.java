package com.solviro.reader.activity.setting.Hooked;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 对话小说列表的间距（原为 HookedFragment 的内部类，HookedReadActivity 也用它）。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public SpacesItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left and bottom edges get the spacing, in pixels; the right and top edges
        // get none.
        outRect.left=space;
        outRect.bottom=space;
    }
}
