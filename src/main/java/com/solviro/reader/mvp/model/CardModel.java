/*
 * Loads card page data: loadData passes the caller's URL, params and callback straight to the
 * inherited GET helper without changing them.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;

import java.util.Map;

import org.json.JSONObject;

public class CardModel extends ICardFragmentContact.ICardModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
