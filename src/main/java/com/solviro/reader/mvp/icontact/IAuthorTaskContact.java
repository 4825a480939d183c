/*
 * Defines the contract for a paged author-task screen, split into a view, a network model and a
 * presenter. The model fetches a JSON object through an INetCallBack. The presenter is typed on
 * both the view and the model, and exposes first-load or refresh, next-page and has-more
 * operations. The view receives parsed task items plus two support-item lists, and shows empty,
 * no-more and load-more-failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IAuthorTaskContact {

    interface IAuthorTaskView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void loadMoreFail();

        void noHasMore();

        /**
         * Task items and both support-item lists arrive in one call; isFirstPage tells the view
         * whether this batch is the first page or a later one.
         */
        void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> results,
                         List<SupportItemBean> supportItem,
                         List<SupportItemBean> otherItem,
                         boolean isFirstPage);
    }

    /**
     * Unlike most models in these contracts, loadData takes no URL, so the implementation picks
     * the endpoint itself.
     */
    abstract class IAuthorTaskModel extends BaseNetModel {

        public abstract void loadData(Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IAuthorTaskPresenter extends BasePresenter<IAuthorTaskView, IAuthorTaskModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

        /**
         * Answers whether further pages remain, so a caller can check before calling
         * tryToLoadMore.
         */
        public abstract boolean isHasMore();

    }


}
