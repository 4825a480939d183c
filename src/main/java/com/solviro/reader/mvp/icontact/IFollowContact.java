/*
 * Defines the contract for a paged follow list. The model loads JSON from a URL and parameter map
 * through an INetCallBack. The presenter, typed on the view and model, handles first load or
 * refresh and next-page loading. The view binds JSONObject entries and shows empty, no-more or
 * load-more-failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IFollowContact {

    interface IFollowView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void loadMoreFail();

        void noHasMore();

        /**
         * Entries stay as raw JSONObject values, and the flag marks whether this batch is the
         * first page.
         */
        void bindAdapter(List<JSONObject> noviceTaskListEntries,
                         boolean isFirstPage);

    }

    abstract class IFollowModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IFollowPresenter extends BasePresenter<IFollowView, IFollowModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

    }
}
