/*
 * Loads more of the user's comments by sending a GET to the caller's URL with the given params and
 * callback.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IUserCommentContact;

import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索更多的我的apidesk评论
 */
public class UserCommentModel extends IUserCommentContact.IUserCommentModel {
    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
