/*
 * Loads the new book rankings; the weekly, monthly and home lists use separate endpoints, so the
 * caller passes the URL and loadData simply GETs it.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.INewRankContact;

import java.util.Map;

import org.json.JSONObject;

/**
 * 新书风云榜 -- 新书周风云榜一个接口 新书月风云榜一个接口  另外一个首页
 */
public class NewRankModel extends INewRankContact.INewRankModel{
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
          doGet(url, params, callBack);
    }
}
