/*
 * Defines the contract for a sign-in gift screen. The presenter, typed on the view and model,
 * loads the gift list and claims a gift for a book id. The model performs both requests through
 * one URL-and-parameters loadData method that returns JSON via an INetCallBack. The view is then
 * given the award list, the claim result string, or a failure state.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.GetSignInfoData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IGetSignGiftContact {

    interface IGetSignGiftView extends IBaseView {
        /**
         * Receives the result of the presenter's receiveGift request as a string.
         */
        void receiveGift(String result);

        void setFailView();

        /**
         * Fed by the presenter's loadGifts call with the parsed award entries.
         */
        void setGifts(List<GetSignInfoData.ResultBean.AllAwardBean> gifts);

    }

    abstract class IGetSignGiftModel extends BaseNetModel {
        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);

    }


    abstract class IGetSignGiftPresenter extends BasePresenter<IGetSignGiftView, IGetSignGiftModel> {

        public abstract void receiveGift(String bookId);

        public abstract void loadGifts();

    }


}
