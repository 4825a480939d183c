/*
 * Loads a user's comments page by page from an endpoint keyed by userId and binds the items to the
 * view. loadData resets pageNo for a fresh load, builds page and pageSize parameters, and stores
 * each raw response in jsonResult. tryToLoadMore asks isHasMore, which reads "haveNextPage" from
 * that stored response and raises pageNo before loadData(true) requests it. A failed load-more
 * lowers pageNo again.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.model.UserCommentModel;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserCommentPresenter extends IUserCommentContact.IUserCommentPresenter{

    private HashMap<String, String> params = new HashMap<>();
    /**
     * Page number starting at 1; reset by a fresh load, raised by isHasMore and lowered when a
     * load-more fails or no next page exists.
     */
    int pageNo = 1;
    private int pageSize = 10;
    Gson gson = new Gson();
    /**
     * Last raw response, stored even when "result" is false; isHasMore depends on it.
     */
    JSONObject jsonResult;
    /**
     * Appended to the request path; it stays 0 until setUserId is called.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void loadData(final boolean loadMore) {
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        if (!loadMore) {//加载更多 不用初始化
            pageNo = 1;
        }
        buildParams();
        // For userId 42 the path is ANDROID_URL_COMMENT followed by "/42".
        model.loadData(Constants.ANDROID_URL_COMMENT+"/"+userId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                jsonResult = object;
                if (!loadMore&& baseView!=null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                // The body is parsed into CommentBean only when "result" is true; otherwise the
                // view is given an empty list with the same loadMore flag.
                if(baseView!=null && object!=null&&object.optBoolean("result")) {
                    CommentBean commentBean = gson.fromJson(object.toString(), CommentBean.class);
                    baseView.upDataEmptyView(false);
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.bindAdapter(commentBean.getItems(), loadMore);
                }
                else {

                    baseView.bindAdapter(new ArrayList<>(), loadMore);
                }
            }

            @Override
            public void onFail(String errorType) {
                if (loadMore) {
                    // Undoes the increment isHasMore made before this request.
                    pageNo--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }
            }
        });
    }



    private void buildParams() {
        params.clear();
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
    }

    private boolean isHasMore() {
        // optBoolean treats a missing "haveNextPage" as false, so a response without it ends
        // paging.
        if(jsonResult!=null && jsonResult.optBoolean("haveNextPage")) {
            pageNo++;
            Log.e("flag", "------------------page:" + pageNo);
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            // Here isHasMore has not raised pageNo, yet it is still lowered; e.g. pageNo 3 becomes
            // 2.
            pageNo--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public IUserCommentContact.IUserCommentModel getModel() {
        return new UserCommentModel();
    }


}
