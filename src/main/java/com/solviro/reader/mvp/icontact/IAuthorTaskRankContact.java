/*
 * Defines the contract for a paged author-task ranking screen: a view, a network model and a
 * presenter typed on both. The model requests the given URL with a parameter map and delivers a
 * JSON object through an INetCallBack. The presenter handles first load or refresh, loading
 * further pages and the has-more query. The view is then given the ranking lists and told about
 * empty, no-more or failed-page states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IAuthorTaskRankContact {

    interface IAuthorTaskRankView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void loadMoreFail();

        void noHasMore();

        /**
         * Both lists hold the same RankListBean type and are handed over together with the
         * first-page flag in a single call.
         */
        void bindAdapter(List<AuthorTaskRankResult.RankListBean> rankList,
                         List<AuthorTaskRankResult.RankListBean> rankListBeen,
                         boolean isFirstPage);
    }

    abstract class IAuthorTaskRankModel extends BaseNetModel {

        /**
         * The endpoint is passed in per call, so one model can serve more than one ranking URL.
         */
        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IAuthorTaskRankPresenter extends BasePresenter<IAuthorTaskRankView, IAuthorTaskRankModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

        public abstract boolean isHasMore();

    }


}
