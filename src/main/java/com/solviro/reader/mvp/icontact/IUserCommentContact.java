/*
 * Defines the contract for a paged user-comment list. The model fetches JSON from a URL and
 * parameter map through an INetCallBack. The presenter, typed on this view and model, handles
 * first load or refresh and next-page loading. The view binds CommentBean items and shows empty,
 * no-more or load-more-failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IUserCommentContact {

    interface IUserCommentView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void loadMoreFail();

        void noHasMore();

        /**
         * isFirstPage marks whether the items are the first page or a later one.
         */
        void bindAdapter(List<CommentBean.ItemsBean> items, boolean isFirstPage);

    }

    abstract class IUserCommentModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    /**
     * Pairs the comment view with the comment model through the BasePresenter type parameters.
     */
    abstract class IUserCommentPresenter extends BasePresenter<IUserCommentView, IUserCommentModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

    }


}
