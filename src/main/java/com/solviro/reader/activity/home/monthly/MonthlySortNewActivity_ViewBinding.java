/*
 * Binds the sort toolbar, list and error view into the activity's fields from a root view. The
 * one-argument constructor uses the window's decor view as that root. unbind clears those fields
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class MonthlySortNewActivity_ViewBinding implements Unbinder {
    private MonthlySortNewActivity target;

    @UiThread
    public MonthlySortNewActivity_ViewBinding(MonthlySortNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonthlySortNewActivity_ViewBinding(MonthlySortNewActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has the
        // wrong type.
        target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthlySortNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.sort_toolbar = null;
        target.rvList = null;
        target.errorView = null;
    }
}
