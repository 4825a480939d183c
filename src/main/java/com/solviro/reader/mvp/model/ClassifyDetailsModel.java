/*
 * Loads classify detail data with a GET to whatever URL the caller passes, forwarding params and
 * the JSON callback without any processing.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;

import java.util.Map;

import org.json.JSONObject;

public class ClassifyDetailsModel extends IClassifyDatailsContact.IBookLibrarySortModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject>
            callBack) {
        doGet(url, params, callBack);
    }
}
