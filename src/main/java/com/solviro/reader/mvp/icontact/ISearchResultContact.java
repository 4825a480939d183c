/*
 * Defines the contract for a search-results screen with paging and hot searches. The presenter,
 * typed on the view and model, runs a search or refresh, loads further pages, clears history and
 * loads hot searches. The model has one getData request that returns JSON through an INetCallBack.
 * The view gets result pages, hot books, and empty, no-more, load-failure and load-more-failure
 * states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.Book;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ISearchResultContact {

    interface ISearchResultView extends IBaseView {

        void loadMoreFail();

        /**
         * Kept apart from loadMoreFail, so a failed first search can be shown differently from a
         * failed later page.
         */
        void loadFail();

        void noHasMore();

        void upDataEmptyView(boolean isShow);

        /**
         * Reuses the content bean from the book-library sort contract, so search results share
         * that item type.
         */
        void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> items, boolean isFirstPage);

        /**
         * Hot searches arrive as Book objects rather than the content bean used for search
         * results.
         */
        void onHotBack(List<Book> books);
    }

    abstract class ISearchResultModel extends BaseNetModel {

        public abstract void getData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);

    }

    abstract class ISearchResultPresenter extends BasePresenter<ISearchResultView, ISearchResultModel> {

        public abstract void loadSearchData(boolean isRefresh);

        public abstract void tryLoadMore();

        /**
         * Declares no matching view callback, so nothing in this contract reports that history was
         * cleared.
         */
        public abstract void clearHistory();

        public abstract void tryToLoadHotSearch();

    }
}
