/*
 * Loads the author home page task data by sending a GET with the caller's params to a fixed
 * mission URL constant.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

import org.json.JSONObject;

/**
 * 作者主页的任务
 */
public class AuthorTaskModel extends IAuthorTaskContact.IAuthorTaskModel {

    @Override
    public void loadData(Map<String, String> params, INetCallBack<JSONObject> callBack) {
        // There is no URL parameter, so the endpoint is always the mission constant.
        doGet(SolviRoApi.ANDROID_URL_MISSION, params, callBack);
    }
}
