/*
 * Loads the classify home page data by forwarding the caller's URL, query params and JSON callback
 * unchanged to the inherited GET helper.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IClassifyContact;

import java.util.Map;

import org.json.JSONObject;

public class BookClassifyHomeModel extends IClassifyContact.IBookLibraryModel {
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject>
            callBack) {
        doGet(url, params, callBack);
    }
}
