/*
 * Receives row taps from the fragment's coin list adapter; onItemClick takes no action.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class GiveCoinFragmentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final GiveCoinFragment fragment;

    GiveCoinFragmentItemClickListener(GiveCoinFragment giveCoinFragment) {
        fragment = giveCoinFragment;
    }

    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    }

}
