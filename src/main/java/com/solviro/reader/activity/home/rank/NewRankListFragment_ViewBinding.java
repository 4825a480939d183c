/*
 * Assigns the RecyclerView from NewRankListFragment's layout to its field and clears that field on
 * unbind. A second unbind throws because target has already been set to null.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class NewRankListFragment_ViewBinding implements Unbinder {

    private NewRankListFragment target;

    @UiThread
    public NewRankListFragment_ViewBinding(NewRankListFragment target, View source) {
        this.target = target;

        // Fails with the quoted description if the layout has no new_rank_recycler view.
        target.new_rank_recycler = Utils.findRequiredViewAsType(source, R.id.new_rank_recycler, "field 'new_rank_recycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewRankListFragment newRankListFragment = target;
        if (newRankListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        newRankListFragment.new_rank_recycler = null;
    }

}
