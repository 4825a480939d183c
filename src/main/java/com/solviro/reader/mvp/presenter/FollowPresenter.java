package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IFollowContact;
import com.solviro.reader.mvp.model.FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的关注（第 0 页）与粉丝（第 1 页）列表，每页 20 条，条目原样以 JSONObject 交给界面
 */
public class FollowPresenter extends IFollowContact.IFollowPresenter {

    public static final String FOLLOW_URL = "/user/concern/";
    public static final String FANS_URL = "/user/fans/";

    private HashMap<String, String> params = new HashMap<>();
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean haveNextPage;
    private int currentPagePosition;
    private int currentClickUserId;

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public void setCurrentClickUserId(int currentClickUserId) {
        this.currentClickUserId = currentClickUserId;
    }

    @Override
    public void loadData(final boolean loadMore) {
        if (!loadMore) {
            pageNo = 1;
        }
        params.clear();
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        String url = (currentPagePosition == 0 ? FOLLOW_URL : FANS_URL) + currentClickUserId;
        model.loadData(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                List<JSONObject> items = new ArrayList<>();
                if (object != null && object.optBoolean("result")) {
                    haveNextPage = object.optBoolean("haveNextPage");
                    JSONArray array = object.optJSONArray("items");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        items.add(array.optJSONObject(i));
                    }
                }
                if (!loadMore) {
                    baseView.upDataEmptyView(items.isEmpty());
                }
                baseView.bindAdapter(items, loadMore);
            }

            @Override
            public void onFail(String result) {
                if (loadMore) {
                    pageNo--;
                }
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    if (!loadMore) {
                        baseView.upDataEmptyView(true);
                    }
                    baseView.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void tryToLoadMore() {
        if (haveNextPage) {
            pageNo++;
            loadData(true);
        } else if (baseView != null) {
            baseView.noHasMore();
        }
    }

    @Override
    public IFollowContact.IFollowModel getModel() {
        return new FollowModel();
    }
}
