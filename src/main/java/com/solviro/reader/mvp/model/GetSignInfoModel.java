/*
 * Handles two sign-in requests, loading sign info and repairing a sign; both are plain GETs to a
 * caller-given URL with caller-built params, so the caller decides which endpoint each hits.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;

import java.util.Map;

import org.json.JSONObject;

public class GetSignInfoModel extends IGetSignInfoContact.IGetSignInfoLibraryModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }

    @Override
    public void repairSign(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
