/*
 * Handles the JSON reply for one load-more page of a rank list. It appends the parsed books to the
 * fragment's adapter, then either advances the page counter or ends paging. It reads and writes
 * the fragment's package-private newRankListAdapter, gson, pageNo and isHasNext fields directly,
 * so these must be set before NewRankListFragment.loadMore sends the request.
 */
package com.solviro.reader.activity.home.rank;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.entry.NewRankOutListEntry;

import java.util.ArrayList;

import org.json.JSONObject;

class NewRankDataCallback implements INetCallBack<JSONObject> {
    final NewRankListFragment fragment;

    NewRankDataCallback(NewRankListFragment newRankListFragment) {
        this.fragment = newRankListFragment;
    }

    @Override
    // com.solviro.reader.mvp.callback.INetCallBack
    public void onSuccess(JSONObject jSONObject) {
        if (jSONObject == null || !jSONObject.optBoolean("result")) {
            this.fragment.newRankListAdapter.loadMoreFail();
            this.fragment.newRankListAdapter.loadMoreComplete();
            return;
        }
        if (jSONObject != null) {
            // A null response or one without a true "result" counts as a failed page.
            boolean optBoolean = jSONObject.optBoolean("result");
            if (optBoolean) {
                // Parses the whole response a second time through Gson; the data.rf path checked
                // next holds both the page items and the next-page flag.
                NewRankOutListEntry newRankOutListEntry = this.fragment.gson.fromJson(jSONObject.toString(), NewRankOutListEntry.class);
                if (newRankOutListEntry == null || newRankOutListEntry.getData() == null || newRankOutListEntry.getData().getRf() == null) {
                    this.fragment.newRankListAdapter.loadMoreFail();
                    this.fragment.newRankListAdapter.loadMoreComplete();
                    return;
                }
                ArrayList<NewRankBeans> items = newRankOutListEntry.getData().getRf().getItems();
                // An empty page adds nothing, but the load-more round is still completed below.
                if (items.size() != 0) {
                    this.fragment.newRankListAdapter.addData(items);
                }
                this.fragment.newRankListAdapter.loadMoreComplete();
                // When another page exists, pageNo moves on (2 becomes 3), so the next load-more
                // request asks for it and the adapter stays ready for more.
                if (newRankOutListEntry.getData().getRf().isHaveNextPage()) {
                    NewRankListFragment newRankListFragment = this.fragment;
                    newRankListFragment.pageNo = newRankListFragment.pageNo + 1;
                    return;
                }
                // Without a next page, isHasNext=false makes later loadMore calls return early,
                // and loadMoreEnd puts the adapter in its end state.
                this.fragment.isHasNext = false;
                this.fragment.newRankListAdapter.loadMoreComplete();
                this.fragment.newRankListAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    // com.solviro.reader.mvp.callback.INetCallBack
    public void onFail(String str) {
        // A network failure marks the round failed; pageNo is unchanged, so a retry asks for the
        // same page again.
        this.fragment.newRankListAdapter.loadMoreFail();
        this.fragment.newRankListAdapter.loadMoreComplete();
    }
}
