/*
 * Defines the contract for a paged classification-details list. The model fetches JSON from a URL
 * and parameter map through an INetCallBack. The presenter, typed on this contract's view and
 * model, offers first load or refresh and next-page loading. The view binds detail items and shows
 * no-more or load-more-failure states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IClassifyDatailsContact {

    interface IClassifyDatailsView extends IBaseView {

        void bindAdapter(List<ClassifyDetailsBean.DataBean> items, boolean isFirstPage);

        void loadMoreFail();

        void noHasMore();
    }

    /**
     * Shares its name with the model nested in IBookLibrarySortContact, but it is a separate
     * nested type, so imports must name the right outer interface.
     */
    abstract class IBookLibrarySortModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IBookLibrarySortPresenter extends BasePresenter<IClassifyDatailsView, IBookLibrarySortModel> {

        public abstract void loadData(boolean isRefresh);

        public abstract void tryToLoadMore();

    }
}
