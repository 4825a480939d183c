/*
 * Handles the result of one rank page request for AuthorTaskRankPresenter. It checks the "status"
 * flag on the raw JSON before parsing with the presenter's Gson. When that flag is true and the
 * parse succeeds, it stores the page count as totalPage and binds body and header lists built from
 * the same rank list, using the captured loadMore flag. Otherwise it binds two empty lists.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AuthorTaskRankPresenterLoadCallback implements INetCallBack<JSONObject> {
    final AuthorTaskRankPresenter presenter;
    final boolean loadMore;

    AuthorTaskRankPresenterLoadCallback(AuthorTaskRankPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The loading view is hidden before any check, so every success path clears it.
        this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        if (response != null && response.optBoolean("status")) {
            AuthorTaskRankResult taskRankResult = this.presenter.gson.fromJson(response.toString(), AuthorTaskRankResult.class);
            if (taskRankResult != null) {
                this.presenter.totalPage = taskRankResult.getRankMap().getPageCount();
                // Both builders read the same list. On a refresh, getBuildData leaves items 0 to 2
                // untouched and getHeadList tags exactly those, so the two lists never share an
                // item.
                this.presenter.baseView.bindAdapter(this.presenter.getBuildData(taskRankResult.getRankMap().getRankListX(), this.loadMore), this.presenter.getHeadList(this.loadMore, taskRankResult.getRankMap().getRankListX()), this.loadMore);
                return;
            }
        }

         // Reached when the response is null, its status is false, or the parse yields null.
         List<AuthorTaskRankResult.RankListBean> data;
         List<AuthorTaskRankResult.RankListBean> headData;
        data = new ArrayList<>();
         headData = new ArrayList<>();
        this.presenter.baseView.bindAdapter(data, headData, this.loadMore);
    }

    @Override
    public void onFail(String result) {
        if(this.loadMore) {
            // Undoes the pageNo advance made by isHasMore, so a retry requests the same page.
            this.presenter.pageNo--;
        } else {
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        }

        if(this.presenter.baseView != null) {
            this.presenter.baseView.loadMoreFail();
        }

    }
}
