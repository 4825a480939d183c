/*
 * Opens the book for a tapped rank row, looking up the row by position in the list given at
 * construction.
 */
package com.solviro.reader.activity.home.rank;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

import java.util.ArrayList;

class NewRankItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final NewRankListFragment fragment;
    final ArrayList list;

    NewRankItemClickListener(NewRankListFragment newRankListFragment, ArrayList arrayList) {
        this.fragment = newRankListFragment;
        this.list = arrayList;
    }

    @Override
    // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes the list handed over by NewRankListFragment.initData, which is the
        // same list passed to the adapter's setNewData; each element is cast to NewRankBeans.
        ActivityUtils.openBook(this.fragment.getActivity(), ((NewRankBeans) this.list.get(i)).getBookId());
    }
}
