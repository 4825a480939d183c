/*
 * Defines the contract for a paged, sorted book-library list: a view, a network model and a
 * presenter typed on both. The model loads a JSON object from a URL and parameter map through an
 * INetCallBack. The presenter offers first load or refresh and next-page loading. The view binds
 * content items and shows no-more or load-more-failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IBookLibrarySortContact {

    interface IBookLibrarySortView extends IBaseView {

        /**
         * isFirstPage separates the first batch of content items from later pages.
         */
        void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> items, boolean isFirstPage);

        void loadMoreFail();

        void noHasMore();
    }

    abstract class IBookLibrarySortModel extends BaseNetModel {

        /**
         * The URL is supplied by the caller, so the same model can serve different sort endpoints.
         */
        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IBookLibrarySortPresenter extends BasePresenter<IBookLibrarySortView, IBookLibrarySortModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

    }
}
