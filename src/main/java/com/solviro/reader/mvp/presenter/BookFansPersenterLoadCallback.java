package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.icontact.IBookFansContact;

import org.json.JSONObject;

class BookFansPersenterLoadCallback implements INetCallBack<JSONObject> {
    final BookFansPersenter presenter;

    BookFansPersenterLoadCallback(BookFansPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Needs both a view and a body. Otherwise nothing changes and the loading view stays
        // visible.
        if(this.presenter.baseView != null && response != null) {
            ((IBookFansContact.IFansView)this.presenter.baseView).upDataEmptyView(false);
            ((IBookFansContact.IFansView)this.presenter.baseView).setLoadingViewVisibility(View.GONE);
            // One parsed response feeds both the fan list and the header info.
            BookFansData bookFansData = this.presenter.gson.fromJson(response.toString(), BookFansData.class);
            ((IBookFansContact.IFansView)this.presenter.baseView).bindAdapter(bookFansData.getList());
            ((IBookFansContact.IFansView)this.presenter.baseView).bindHeadInfo(bookFansData.getMyFans());
        }

    }

    /**
     * A failure hides the loading view and shows the empty view without binding data.
     */
    @Override
    public void onFail(String result) {
        ((IBookFansContact.IFansView)this.presenter.baseView).setLoadingViewVisibility(View.GONE);
        ((IBookFansContact.IFansView)this.presenter.baseView).upDataEmptyView(true);
    }
}
