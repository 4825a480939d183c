/*
 * Parses one book-fans response with the presenter's Gson and fills two parts of the view. The fan
 * list goes to bindAdapter, and the getMyFans part goes to bindHeadInfo. On failure it hides the
 * loading view and shows the empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;

import org.json.JSONObject;

class BookFansPersenterLoadCallback implements INetCallBack<JSONObject> {
    final BookFansPersenter presenter;

    BookFansPersenterLoadCallback(BookFansPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // When the view is detached or the response is null, nothing is updated, so the loading
        // view is left as it was.
        if(this.presenter.baseView != null && response != null) {
            this.presenter.baseView.upDataEmptyView(false);
            this.presenter.baseView.setLoadingViewVisibility(View.GONE);
            BookFansData bookFansData = this.presenter.gson.fromJson(response.toString(), BookFansData.class);
            this.presenter.baseView.bindAdapter(bookFansData.getList());
            // Both view calls use the same parsed object, so the list and the header always come
            // from one response.
            this.presenter.baseView.bindHeadInfo(bookFansData.getMyFans());
        }

    }

    @Override
    public void onFail(String result) {
        this.presenter.baseView.setLoadingViewVisibility(View.GONE);
        this.presenter.baseView.upDataEmptyView(true);
    }
}
