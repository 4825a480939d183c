/*
 * Defines the contract for a recommended-books screen. The presenter is typed on the view and
 * model and takes a caller-built parameter map. The model fetches JSON from a URL with those
 * parameters through an INetCallBack. The view receives ShelfListBean results or an int status for
 * its error view.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IRecommendBooksContact {
    interface IRecommendBooksView extends IBaseView {

        void LoadSuccess(List<ShelfListBean> results);

        /**
         * Takes an int status rather than a boolean, so the caller passes the visibility value
         * directly.
         */
        void setErrowViewVisibility(int status);

    }

    abstract class IRecommendBooksModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> listener);

    }

    abstract class IRecommendBooksPresenter extends BasePresenter<IRecommendBooksView, IRecommendBooksModel> {

        /**
         * Request parameters are built by the caller and passed in, not assembled by the
         * presenter.
         */
        public abstract void loadData(Map<String, String> map);

    }
}
