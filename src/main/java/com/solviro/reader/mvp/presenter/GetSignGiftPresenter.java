package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.icontact.IGetSignGiftContact;
import com.solviro.reader.mvp.model.GetSignGiftModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 签到礼包页：取全部签到奖励，领取其中一项
 */
public class GetSignGiftPresenter extends IGetSignGiftContact.IGetSignGiftPresenter {

    @Override
    public IGetSignGiftContact.IGetSignGiftModel getModel() {
        return new GetSignGiftModel();
    }

    @Override
    public void loadGifts() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.GET_SIGN_INFO, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                GetSignInfoData data = new Gson().fromJson(jo.toString(), GetSignInfoData.class);
                if (!"ob-3".equals(jo.optString("code")) || data.getResult() == null) {
                    baseView.setFailView();
                    return;
                }
                baseView.setGifts(data.getResult().getAllAward());
            }

            @Override
            public void onFail(String result) {
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    /**
     * @param condition 奖励的 code，作为 conditionValue 发出
     */
    @Override
    public void receiveGift(String condition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("conditionValue", condition);
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.receiveGift(jo.toString());
                }
            }

            @Override
            public void onFail(String result) {
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }
}
