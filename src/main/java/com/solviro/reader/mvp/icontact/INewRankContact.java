/*
 * Defines the contract for a ranking screen. The model fetches JSON from a URL and parameter map
 * through an INetCallBack. The presenter, typed on the view and model, loads everything in one
 * call. The view receives parsed rank data, a failure callback, or an empty-state toggle.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankOutEntry;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface INewRankContact {

    interface INewRankView extends IBaseView {

        /**
         * Success and failure are reported through separate methods, modelBack and modelFail.
         */
        void modelBack(List<NewRankOutEntry.DataBean> onBack);

        void modelFail();

        void upDataEmptyView(boolean isShow);

    }

    abstract class INewRankModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);


    }

    abstract class IBookStorePresenter extends BasePresenter<INewRankView, INewRankModel> {

        public abstract void loadData();

    }
}
