/*
 * Defines the contract for a book classification screen. The view binds a list of classification
 * results and has separate empty-state and error-view callbacks. The model fetches JSON from a URL
 * and parameter map, and the presenter typed on both loads everything in one call.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 书库
 */

public interface IClassifyContact {

    interface IBookView extends IBaseView {

        void bindAdapter(List<BookClassifyBean.ResultBean> list);

        void upDataEmptyView(boolean isShow);

        /**
         * Kept apart from upDataEmptyView, so a failed request and an empty result can look
         * different.
         */
        void setErrorView();
    }

    abstract class IBookLibraryPresenter extends BasePresenter<IBookView, IBookLibraryModel> {

        public abstract void loadData();

    }


    abstract class IBookLibraryModel extends BaseNetModel {

        /**
         * The parameter here is named listener, but it plays the same INetCallBack role as
         * callBack elsewhere.
         */
        public abstract void loadData( String url, Map<String, String> params, INetCallBack<JSONObject> listener);


    }
}
