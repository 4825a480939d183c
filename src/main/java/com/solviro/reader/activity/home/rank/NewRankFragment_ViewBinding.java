/*
 * Looks up NewRankFragment's views in the inflated layout and assigns them to its package-private
 * fields. It also attaches debouncing click listeners to the empty and error views, which call the
 * fragment's onClick. unbind reverses this by nulling every field and listener it set; a second
 * unbind throws because target is already null.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.VerticalViewPager;

public class NewRankFragment_ViewBinding implements Unbinder {

    private NewRankFragment target;

    /**
     * Kept so that unbind can remove the click listeners from the same views.
     */
    private View emptyClickView;
    private View errorClickView;

    @UiThread
    public NewRankFragment_ViewBinding(NewRankFragment target, View source) {
        this.target = target;

        // Each findRequired call fails with the quoted description if the layout lacks that id.
        target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_viewpager, "field 'verticalViewPager'", VerticalViewPager.class);
        View llEmpty = Utils.findRequiredView(source, R.id.empty, "field 'llEmpty' and method 'onClick'");
        target.llEmpty = llEmpty;
        emptyClickView = llEmpty;
        llEmpty.setOnClickListener(new EmptyViewClickListener(this, target));

        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");

        View errorView = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
        target.error_view = errorView;
        errorClickView = errorView;
        errorView.setOnClickListener(new ErrorViewClickListener(this, target));

        target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
        target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewRankFragment newRankFragment = target;
        if (newRankFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind hits the check above.
        target = null;

        newRankFragment.verticalViewPager = null;
        newRankFragment.llEmpty = null;
        newRankFragment.loadingView = null;
        newRankFragment.error_view = null;
        newRankFragment.text_empty_notice = null;
        newRankFragment.ll_left = null;

        // Dropping the listeners breaks their references back to this binding and to the fragment.
        emptyClickView.setOnClickListener(null);
        emptyClickView = null;
        errorClickView.setOnClickListener(null);
        errorClickView = null;
    }

}
