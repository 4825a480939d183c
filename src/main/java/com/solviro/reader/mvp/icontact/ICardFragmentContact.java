/*
 * Defines the contract for a paged card list whose items stay as raw JSONObject values rather than
 * parsed beans. The model loads JSON from a URL and parameter map through an INetCallBack. The
 * presenter handles first load or refresh and next-page loading. The view binds items, resets a
 * card's explanation by position, and shows empty, no-more or failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ICardFragmentContact {

    interface ICardView extends IBaseView {

        /**
         * Targets the card at one position, so the adapter can update a single card without
         * rebinding the list.
         */
        void reSetCardExplain(int position);

        void upDataEmptyView(boolean isShow);

        void loadMoreFail();

        void noHasMore();

        void bindAdapter(List<JSONObject> items, boolean isFirstPage);

    }

    abstract class ICardModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class ICardPresenter extends BasePresenter<ICardView, ICardModel> {

        public abstract void loadData(boolean isRefresh);

        /**
         * Unlike most paging presenters here, loading more takes a position argument.
         */
        public abstract void tryToLoadMore(int pos);
    }
}
