/*
 * Defines the contract for a book-library classification screen, with a view that binds category
 * data and toggles an empty state. The model fetches JSON from a URL and parameter map, and the
 * presenter is typed on this view and model.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 书库
 */

public interface IBookLibrarysContact {

    interface IBookView extends IBaseView{

        void bindAdapter(List<BookClassifyData.DataBean> list);

        void upDataEmptyView(boolean isShow);


    }

    abstract class IBookLibraryPresenter extends BasePresenter<IBookView, IBookLibraryModel> {

        /**
         * Takes no arguments and has no paging counterpart, so the screen loads its data in a
         * single request.
         */
        public abstract void loadData();

    }

    abstract class IBookLibraryModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);

    }
}
