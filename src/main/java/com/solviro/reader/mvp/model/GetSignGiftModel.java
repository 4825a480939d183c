/*
 * Requests the sign-in gift with a GET to the caller's URL, passing params and the JSON callback
 * through to the inherited helper.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IGetSignGiftContact;

import java.util.Map;

import org.json.JSONObject;

public class GetSignGiftModel extends IGetSignGiftContact.IGetSignGiftModel{
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
