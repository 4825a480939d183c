/*
 * Handles the JSON result of one author-task page request and turns it into view updates on the
 * presenter that created it. The loadMore flag captured at construction tells buildData whether to
 * add the header placeholder and tells bindAdapter whether to append or replace. A parsed result
 * with a true status stores the page count as totalPage and binds the items together with the
 * support and monthly rank lists. A null response, a null parse or a false status binds three
 * empty lists instead.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AuthorTaskPresenterLoadCallback implements INetCallBack<JSONObject> {
    final AuthorTaskPresenter presenter;
    final boolean loadMore;

    AuthorTaskPresenterLoadCallback(AuthorTaskPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The loading view is hidden before the result is checked, so every success path clears it.
        this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        if (response != null) {
            AuthorTaskResult authorTaskResult = this.presenter.gson.fromJson(response.toString(), AuthorTaskResult.class);
            if (authorTaskResult != null && authorTaskResult.isStatus()) {
                // isHasMore compares against this value on the next tryToLoadMore.
                this.presenter.totalPage = authorTaskResult.getData().getPageCount();
                this.presenter.baseView.bindAdapter(this.presenter.buildData(this.loadMore, authorTaskResult.getData().getItems()), authorTaskResult.getRank().getSupport().getRankList(), authorTaskResult.getRank().getMonthly().getRankList(), this.loadMore);
                return;
            }
        }

        // Fallback for a null response, a null parse or a false status: the view still gets a
        // bindAdapter call, with empty lists.
        List data = new ArrayList();
        List headSupportData = new ArrayList();
        List headMouthData = new ArrayList();
        this.presenter.baseView.bindAdapter(data, headSupportData, headMouthData, this.loadMore);
    }

    @Override
    public void onFail(String result) {
        if(this.loadMore) {
            // isHasMore had already advanced pageNo for this request, so stepping back lets the
            // next tryToLoadMore ask for the same page again.
            this.presenter.pageNo--;
        } else {
            // Only first-page loads showed the loading view, so only they need to hide it here.
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        }

        if(this.presenter.baseView != null) {
            this.presenter.baseView.loadMoreFail();
        }

    }
}
