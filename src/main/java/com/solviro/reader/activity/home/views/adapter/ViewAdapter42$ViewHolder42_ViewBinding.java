/*
 * Attaches the ViewPager and the indicator LinearLayout of a ViewHolder42 by id, requires both to
 * be present with the right types, and clears them on unbind. The holder's constructor builds its
 * pages and dots right after binding, so these fields must be set before that step runs.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ViewAdapter42$ViewHolder42_ViewBinding implements Unbinder {
    private ViewAdapter42.ViewHolder42 target;

    @UiThread
    public ViewAdapter42$ViewHolder42_ViewBinding(ViewAdapter42.ViewHolder42 target, View source) {
        this.target = target;
        target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAdapter42.ViewHolder42 target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vp_scroll_book = null;
            target.linearLayout = null;
        }
    }
}
