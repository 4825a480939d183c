/*
 * Forwards the adapter's load-more request to NewRankListFragment.loadMore, which skips the
 * request once the last page has been reached.
 */
package com.solviro.reader.activity.home.rank;

import com.chad.library.adapter.base.BaseQuickAdapter;

class NewRankLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final NewRankListFragment fragment;

    NewRankLoadMoreListener(NewRankListFragment newRankListFragment) {
        this.fragment = newRankListFragment;
    }

    @Override
    // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        this.fragment.loadMore();
    }
}
