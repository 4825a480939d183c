package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;

import org.json.JSONObject;

class BookClassifyPresenterLoadCallback implements INetCallBack<JSONObject> {
    final BookClassifyPresenter presenter;

    BookClassifyPresenterLoadCallback(BookClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // With no view attached, the response is dropped without parsing.
        if(this.presenter.baseView != null) {
            ((IBookLibrarysContact.IBookView)this.presenter.baseView).upDataEmptyView(false);
            ((IBookLibrarysContact.IBookView)this.presenter.baseView).setLoadingViewVisibility(View.GONE);
            // The parsed body's data list goes to the adapter unchanged.
            BookClassifyData bookClassifyData = this.presenter.gson.fromJson(response.toString(), BookClassifyData.class);
            ((IBookLibrarysContact.IBookView)this.presenter.baseView).bindAdapter(bookClassifyData.getData());
        }

    }

    /**
     * A failure binds nothing. It hides the loading view and switches to the empty view.
     */
    @Override
    public void onFail(String result) {
        ((IBookLibrarysContact.IBookView)this.presenter.baseView).setLoadingViewVisibility(View.GONE);
        ((IBookLibrarysContact.IBookView)this.presenter.baseView).upDataEmptyView(true);
    }
}
