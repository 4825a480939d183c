/*
 * Turns a book classification response into view state. On success it clears the empty view, hides
 * the loading view and binds the data parsed with the presenter's Gson. On failure it hides the
 * loading view and shows the empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;

import org.json.JSONObject;

class BookClassifyPresenterLoadCallback implements INetCallBack<JSONObject> {
    final BookClassifyPresenter presenter;

    BookClassifyPresenterLoadCallback(BookClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // When the view is detached, the success path does nothing at all, including the parse.
        if(this.presenter.baseView != null) {
            this.presenter.baseView.upDataEmptyView(false);
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
            // The whole response is parsed into BookClassifyData, and only its getData() part is
            // bound.
            BookClassifyData bookClassifyData = this.presenter.gson.fromJson(response.toString(), BookClassifyData.class);
            this.presenter.baseView.bindAdapter(bookClassifyData.getData());
        }

    }

    @Override
    public void onFail(String result) {
        this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        this.presenter.baseView.upDataEmptyView(true);
    }
}
