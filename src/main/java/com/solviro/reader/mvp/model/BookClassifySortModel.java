/*
 * Loads sorted book library data by passing the caller's URL, params and JSON callback directly to
 * the inherited GET request helper.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;

import java.util.Map;

import org.json.JSONObject;

public class BookClassifySortModel extends IBookLibrarySortContact.IBookLibrarySortModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
