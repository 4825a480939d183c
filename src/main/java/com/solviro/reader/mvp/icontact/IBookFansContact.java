/*
 * Defines the contract for a book fans screen. The model fetches a JSON object from a given URL
 * and parameter map through an INetCallBack. The presenter is typed on the view and the model. The
 * view receives the fans list, a separate header record for the current user's own fan data, and
 * an empty-state toggle.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IBookFansContact {

    interface IFansView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void bindAdapter(List<BookFansData.ListBean> newRankDataBeen);

        /**
         * Header data is bound apart from the list, so it can be shown even when the list itself
         * is empty.
         */
        void bindHeadInfo(BookFansData.MyFansBean myFansInfo);
    }

    abstract class IBookFansModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }


    abstract class IBookFansPresenter extends BasePresenter<IFansView, IBookFansModel> {

        /**
         * The parameter is a String despite its name, unlike the boolean refresh flag used by the
         * other presenters here.
         */
        public abstract void loadData(String isRefresh);

    }
}
