/*
 * Applies one sort-page response to BookLibrarySortPresenter and its view. A response counts as
 * valid only when it holds a "data" object. A valid response is parsed with the presenter's Gson
 * and saved as bookLibrarySortResult, which supplies the total page count for later load-more
 * checks, and its content is bound with the captured loadMore flag. Any other response binds an
 * empty list. A failed load-more rolls back the page counter.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BookLibrarySortPresenterLoadCallback implements INetCallBack<JSONObject> {
    final BookLibrarySortPresenter presenter;
    final boolean loadMore;

    BookLibrarySortPresenterLoadCallback(BookLibrarySortPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Only first-page loads showed the loading view, so load-more results leave it alone.
        if(!this.loadMore) {
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        }

        if(response != null && response.optJSONObject("data") != null) {
            BookLibrarySortResult bookLibrarySortResult = this.presenter.gson.fromJson(response.toString(), BookLibrarySortResult.class);
            // Stored before the view check, so the page count stays current even when the view is
            // detached.
            this.presenter.bookLibrarySortResult = bookLibrarySortResult;
            if(this.presenter.baseView != null) {
                this.presenter.baseView.bindAdapter(bookLibrarySortResult.getData().getContent(), this.loadMore);
            }
        } else {
            List data = new ArrayList();
            this.presenter.baseView.bindAdapter(data, this.loadMore);
        }

    }

    @Override
    public void onFail(String result) {
        if(this.loadMore) {
            // Undoes the page advance made by isHasMore, so the next tryToLoadMore retries the
            // same page.
            this.presenter.page--;
        } else {
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        }

        if(this.presenter.baseView != null) {
            this.presenter.baseView.loadMoreFail();
        }

    }
}
