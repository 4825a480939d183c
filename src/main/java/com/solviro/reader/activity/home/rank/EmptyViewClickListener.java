/*
 * Forwards taps on the fragment's empty view to NewRankFragment.onClick, with the debouncing base
 * class filtering rapid repeat taps.
 */
package com.solviro.reader.activity.home.rank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmptyViewClickListener extends DebouncingOnClickListener {
    /**
     * Holds the binding that created this listener; doClick does not use it.
     */
    final NewRankFragment_ViewBinding binding;
    final NewRankFragment target;

    EmptyViewClickListener(NewRankFragment_ViewBinding newRankFragment_ViewBinding, NewRankFragment newRankFragment) {
        this.binding = newRankFragment_ViewBinding;
        this.target = newRankFragment;
    }

    @Override
    // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        // onClick treats the empty view as a retry and reloads the shelves.
        this.target.onClick(view);
    }
}
