/*
 * Sends a GET to the caller's URL for the add-fan action and hands the JSON reply or failure
 * message to the callback unchanged.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IBookFansContact;

import java.util.Map;

import org.json.JSONObject;

/**
 * 点击加粉 可能已经加粉  可能没有加粉都在这个接口里面处理
 */
public class BookFansModel extends IBookFansContact.IBookFansModel {
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
