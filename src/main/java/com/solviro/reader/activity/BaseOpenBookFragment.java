package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

/**
 * Fragment that opens a book: the detail JSON is taken from the cache or fetched and cached, then
 * BookDetailActivity starts with the book. The host hears when the fetch starts and ends.
 */
public class BaseOpenBookFragment extends BaseFragment {

    public interface OnLoadingNetDataStartListener {
        void onLoadingStart();
    }

    public interface OnLoadingNetDataCompleteListener {
        void onLoadingComplete();
    }

    private OnLoadingNetDataStartListener onStartListener;
    private OnLoadingNetDataCompleteListener onCompleteListener;

    public void setOnStartListener(OnLoadingNetDataStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnCompleteListener(OnLoadingNetDataCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void openBook(int bookId) {
        String bookStr = StringHelper.loadCacheString(NetUtil.getBookRelUrl(bookId));
        if (StringUtil.strNotNull(bookStr)) {
            open(BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookStr), "book")));
            return;
        }
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            showToast(R.string.network_fail);
            return;
        }
        if (onStartListener != null) {
            onStartListener.onLoadingStart();
        }
        // Only the reply to the latest request opens a book; arg2 carries its stamp.
        openBookVersion++;
        Handler bookHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (onDestory || msg.arg2 < openBookVersion) {
                    return false;
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onLoadingComplete();
                }
                String result = (String) msg.obj;
                JSONObject json = JsonUtil.getJSONObject(result);
                if (JsonUtil.getBoolean(json, "result")) {
                    StringHelper.saveCacheString(result, NetUtil.getBookRelUrl(msg.arg1));
                    open(BookService.getBook(JsonUtil.getJSONObject(json, "book")));
                } else {
                    String message = JsonUtil.getString(json, "message");
                    if (StringUtil.strIsNull(message)) {
                        showToast(R.string.network_fail);
                    } else {
                        showToast(message);
                    }
                }
                return true;
            }
        });
        new StringSyncThread(bookHandler, NetUtil.getBookRelUrl(bookId) + "?sourceFrom=" + getClass().getSimpleName(),
                100, bookId, openBookVersion, true).execute();
    }

    public void open(Book book) {
        if (!isAdded() || book == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
