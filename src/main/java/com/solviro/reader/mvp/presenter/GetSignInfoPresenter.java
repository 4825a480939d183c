/*
 * Drives the sign-in screen: each action shows the loading view, sends a request through the model
 * to a fixed SolviRoApi endpoint, then hides the loading view and passes the reply to the view as
 * raw JSON. Failures switch the view to its error or fail state. The hasSigned flag is shared
 * between clickSign and its callbacks so that only one sign request runs at a time and a confirmed
 * sign blocks later taps. repairSign is the one action that goes through model.repairSign and does
 * not touch the loading view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.SignData;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;
import com.solviro.reader.mvp.model.GetSignInfoModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取签到信息
 */

public class GetSignInfoPresenter extends IGetSignInfoContact.IGetSignInfoLibraryPresenter {

    /**
     * Set before a sign request goes out and settled by the reply: it stays true only for code
     * "sign-2" and is cleared for any other code or on failure.
     */
    boolean             hasSigned = false; // 是否已经完成签到
    /**
     * Shared by every receiveGift call; only the "conditionValue" key is ever written, so the map
     * holds that single entry.
     */
    private HashMap<String, String> params    = new HashMap<>();

    @Override
    public IGetSignInfoContact.IGetSignInfoLibraryModel getModel() {
        return new GetSignInfoModel();
    }

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Sends an empty parameter map; the reply JSONObject reaches the view without being parsed
        // here.
        model.loadData(SolviRoApi.GET_SIGN_INFO, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // The view may have been detached before the reply arrives, in which case no UI
                // update happens.
                if(baseView!=null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setSignInfo(jo);
                }
            }

            @Override
            public void onFail(String result) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.setErrorView();
            }
        });
    }

    @Override
    public void clickSign() {
        // Returns while a sign request is still pending or after a "sign-2" reply, so a repeat tap
        // sends nothing.
        if (hasSigned){
            return;
        }

        // Set before sending so that taps made during the request are ignored.
        hasSigned = true;

        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // The reply is parsed into SignData only to read its code; the view still gets the
                // raw JSON string.
                SignData data = new Gson().fromJson(jo.toString(), SignData.class);
                // Example: code "sign-2" keeps the flag true and blocks further taps; any other
                // code, including a null one, resets it so the user can try again.
                if ("sign-2".equals(data.getCode())){
                    hasSigned = true;
                }else {
                    hasSigned = false;
                }
                if (null != baseView){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.changeSignState(jo.toString());
                }
            }

            @Override
            public void onFail(String result) {
                // Cleared so the next tap can retry after a network failure.
                hasSigned = false;
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.setFailView();
            }
        });
    }

    @Override
    public void remindSign() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Same show-request-hide pattern as loadData, but the view receives the reply as a string.
        model.loadData(SolviRoApi.REMIND_SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (null != baseView){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.changeRemindSignState(jo.toString());
                }
            }

            @Override
            public void onFail(String result) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.setFailView();
            }
        });
    }

    @Override
    public void receiveGift(String condition) {
        // put replaces the value left by the previous call under the same key.
        params.put("conditionValue", condition);
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (null != baseView){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.receiveGift(jo.toString());
                }
            }

            @Override
            public void onFail(String result) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.setFailView();
            }
        });
    }

    @Override
    public void repairSign(String time) {
        // A fresh local map per call that holds only "time"; it shadows the shared field.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("time", time);
        // Unlike the other actions, success hands the view the JSONObject itself rather than its
        // string form.
        model.repairSign(SolviRoApi.REPAIR_SIGN, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (null != baseView)
                baseView.repairSginSuccess(jo);
            }

            @Override
            public void onFail(String result) {
                baseView.setFailView();
            }
        });
    }

}
