/*
 * Fetches the daily, weekly or monthly task rankings; the caller picks which by passing its URL,
 * and loadData forwards URL, params and callback to the inherited GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;

import java.util.Map;

import org.json.JSONObject;

/**
 * 我的任务排行的里面的每日任务 每周任务 每月任务
 */
public class AuthorTaskRankModel extends IAuthorTaskRankContact.IAuthorTaskRankModel {
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
