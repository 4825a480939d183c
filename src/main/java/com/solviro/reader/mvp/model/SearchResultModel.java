/*
 * Loads search results; getData forwards the caller's URL, params and JSON callback to the
 * inherited GET helper without changes.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.ISearchResultContact;

import java.util.Map;

import org.json.JSONObject;

public class SearchResultModel extends ISearchResultContact.ISearchResultModel {

    @Override
    public void getData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
