/*
 * Defines the contract for a sign-in screen. The presenter, typed on the view and model, loads
 * sign info, toggles the sign reminder, signs in, claims a gift and repairs a missed sign-in. The
 * model exposes a general loadData request and a separate repairSign request, each returning JSON
 * through an INetCallBack. The view gets one result callback per action plus error and failure
 * states.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

public interface IGetSignInfoContact {

    interface IGetSignView extends IBaseView {

        /**
         * setErrorView and setFailView are separate callbacks, so the view can show a load error
         * and a failed action in different ways.
         */
        void setErrorView();

        void setSignInfo(JSONObject result);

        void changeRemindSignState(String result);

        void changeSignState(String result);

        void setFailView();

        void receiveGift(String result);

        void repairSginSuccess(JSONObject result);

    }

    abstract class IGetSignInfoLibraryModel extends BaseNetModel {

        public abstract void loadData( String url, Map<String, String> params, INetCallBack<JSONObject> listener);

        /**
         * Has the same signature as loadData, but stays a separate method so the repair request
         * can be handled on its own.
         */
        public abstract void repairSign(String url, Map<String, String> params, INetCallBack<JSONObject> listener);

    }


    abstract class IGetSignInfoLibraryPresenter extends BasePresenter<IGetSignView, IGetSignInfoLibraryModel> {

        public abstract void loadData();

        public abstract void remindSign();

        public abstract void clickSign();

        public abstract void receiveGift(String bookId);

        /**
         * Takes a book id like receiveGift; the result comes back to the view through
         * repairSginSuccess.
         */
        public abstract void repairSign(String bookId);

    }


}
