/*
 * Adapter load-more callback that requests the next page through the fragment's search.
 */
package com.solviro.reader.activity.setting.give;

import com.chad.library.adapter.base.BaseQuickAdapter;

class GiveCoinFragmentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final GiveCoinFragment fragment;

    GiveCoinFragmentLoadMoreListener(GiveCoinFragment giveCoinFragment) {
        fragment = giveCoinFragment;
    }

    public void onLoadMoreRequested() {
        fragment.search();
        // Pull-to-refresh is disabled while the next page loads; handleMessage turns it back on
        // when the reply arrives.
        fragment.smartRefreshLayout.setEnabled(false);
    }

}
