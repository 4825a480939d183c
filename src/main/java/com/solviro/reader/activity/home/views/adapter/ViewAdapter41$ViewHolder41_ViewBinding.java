/*
 * Fills the paired arrays of a ViewHolder41 from its row layout. Each array gets two views: the
 * one with the left-hand id at index 0 and the one with the right-hand id at index 1. Unbind nulls
 * the arrays and the target. ViewAdapter41 relies on that order, writing the left book into index
 * 0 and the right book into index 1 of every array.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ViewAdapter41$ViewHolder41_ViewBinding implements Unbinder {
    private ViewAdapter41.ViewHolder41 target;

    @UiThread
    public ViewAdapter41$ViewHolder41_ViewBinding(ViewAdapter41.ViewHolder41 target, View source) {
        this.target = target;
        // Both ids of each pair are required; if either is missing or has the wrong type,
        // construction throws and no holder is built. Both lookups share one field label, so the
        // error names the array but not which side failed.
        target.book_name = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class), Utils.findRequiredViewAsType(source, R.id.book_name_right, "field 'book_name'", TextView.class)});
        target.sort = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class), Utils.findRequiredViewAsType(source, R.id.sort_right, "field 'sort'", TextView.class)});
        target.number = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class), Utils.findRequiredViewAsType(source, R.id.number_right, "field 'number'", TextView.class)});
        target.tv_introduce = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_introduce_right, "field 'tv_introduce'", TextView.class)});
        target.author = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class), Utils.findRequiredViewAsType(source, R.id.author_right, "field 'author'", TextView.class)});
        target.book_img = Utils.arrayOf(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.book_img, "field 'book_img'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.book_img_right, "field 'book_img'", ImageView.class)});
        // These two LinearLayouts are the clickable columns whose tags carry the bound Book.
        target.ll_bookItem = Utils.arrayOf(new LinearLayout[]{Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_bookItem'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_bookItem'", LinearLayout.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAdapter41.ViewHolder41 target = this.target;
        // A null target means unbind already ran once; calling it again throws rather than passing
        // silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.book_name = null;
            target.sort = null;
            target.number = null;
            target.tv_introduce = null;
            target.author = null;
            target.book_img = null;
            target.ll_bookItem = null;
        }
    }
}
