/*
 * Shared model for several book list pages; each caller supplies its own URL and params, which
 * loadData passes straight to the inherited GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;

import java.util.Map;

import org.json.JSONObject;

/**
 * 新晋评选 完结精品 畅销推荐 通用的
 */
public class BookClassifyModel extends IBookLibrarysContact.IBookLibraryModel {
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
       doGet(url, params, callBack);
    }
}
