/*
 * Reports reading time to the mission service with a signed POST, and on a matching reply stores
 * in local config whether the reading task is enabled.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportReadTimeModel extends BaseNetModel {

    /**
     * Cleared before each report so only the four keys set below are sent.
     */
    private HashMap<String, String> params = new HashMap<>();

    public void reportReadTime() {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        params.put("version", "xinshoulibao");
        // One timestamp feeds both the timestamp param and the sign, so the two always match.
        String currentTime = System.currentTimeMillis() + "";
        params.put("timestamp", currentTime);
        // The sign is the MD5 of the user id, the hashed device id, a fixed string and the
        // timestamp, joined by underscores.
        params.put("sign", MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + MD5.MD5(ReaderApplication.getInstance().getImei("")) + "_" + "SIGN_SALT_PLACEHOLDER_" + currentTime));
        doPost("/mission/update/time", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // The flag is saved only when status is false and a result object exists; failures
                // are ignored.
                if (!jsonObject.optBoolean("status")) {
                    if (null != jsonObject.optJSONObject("result")) {
                        // 是否支持阅读任务 true支持 false不支持
                        ConfigService.saveValue("novice_open_read_task", jsonObject.optJSONObject("result").optBoolean("timer"));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
}
