/*
 * Handles novice tasks: loadData GETs a caller-given URL, while claiming a prize and reporting a
 * successful share POST to fixed mission paths.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;

import java.util.Map;

import org.json.JSONObject;

public class NoviceTaskModel extends INoviceTaskContract.INoviceTaskModel{
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }

    @Override
    public void getNovicePrize(Map<String, String> params, INetCallBack<JSONObject> callBack) {
        // The caller builds every request param; nothing is added here.
        doPost("/mission/prize", params, callBack);
    }

    @Override
    public void shareSuccess(Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doPost("/mission/share/success", params, callBack);
    }
}
