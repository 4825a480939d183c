/*
 * Requests recommended books with parameters supplied by the caller and turns them into
 * ShelfListBean objects for the view. Only a reply whose "code" is "ob-3" is used: each element of
 * result.items is parsed with Gson, and the full list is passed to LoadSuccess. Any other code, or
 * a JSONException from a missing key, leaves the view without a callback. A request failure shows
 * the error view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.model.RecommendBooksModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBooksPresenter extends IRecommendBooksContact.IRecommendBooksPresenter {

    @Override
    public void loadData(Map<String, String> params) {
        model.loadData(SolviRoApi.RECOMMEND_BOOKS, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // A new list is built for each reply.
                List<ShelfListBean> list = new ArrayList<>();
                try {
                    // getString throws when "code" is missing, which sends control to the catch
                    // below.
                    if (jo.getString("code").equals("ob-3")) {
                        JSONArray items = jo.getJSONObject("result").getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            // Each item is converted back to a string and parsed with a new Gson
                            // instance.
                            list.add(new Gson().fromJson(jsonObject.toString(), ShelfListBean.class));
                        }
                        // Reached only after every item has parsed, so a bad item means no partial
                        // list is delivered; an empty items array gives an empty list.
                        baseView.LoadSuccess(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                baseView.setErrowViewVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public IRecommendBooksContact.IRecommendBooksModel getModel() {
        return new RecommendBooksModel();
    }

}
