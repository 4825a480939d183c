/*
 * Loads the rank channel's template list from "/paihang/template" and hands it to the view. A
 * reply is parsed with Gson into NewRankOutEntry only when its "result" flag is true; a null reply
 * or a false result gives the view an empty list instead. A request failure calls modelFail, and
 * the loading view is hidden on every outcome.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankOutEntry;
import com.solviro.reader.mvp.icontact.INewRankContact;
import com.solviro.reader.mvp.model.NewRankModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 频道-排行子页面
 */

public class NewRankPresenter extends INewRankContact.IBookStorePresenter {

    /**
     * One Gson instance, reused for every reply this presenter parses.
     */
    Gson gson=new Gson();

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData("/paihang/template", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                baseView.setLoadingViewVisibility(View.GONE);
                // optBoolean yields false when "result" is missing, so such a reply is treated
                // like a false result.
                if (jo != null && jo.optBoolean("result")) {
                    NewRankOutEntry entity = gson.fromJson(jo.toString(), NewRankOutEntry.class);
                    baseView.modelBack(entity.getData());
                } else {
                    // The view still gets a list on this path, so it can show an empty ranking
                    // rather than an error.
                    baseView.modelBack(new ArrayList<>());
                }
            }

            @Override
            public void onFail(String result) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.modelFail();
            }
        });

    }

    @Override
    public INewRankContact.INewRankModel getModel() {
        return new NewRankModel();
    }


}
