/*
 * Drives paged loading for a list: tryToLoadData checks the busy flag and page limit, loadData
 * sends a GET with the current page number, and every registered ModelObserver hears start,
 * success or failure with the Operate tag stored for that request. The page counter, busy flag and
 * operate value are shared fields, so requestUrl must be set before the first load.
 */
package com.solviro.reader.mvp.model;

import android.util.Log;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FragmentPageModel extends BaseNetModel {

    private String requestUrl;

    private int currentPagePosition;

    /**
     * Set by notifyLoadingStart and cleared by either result, so tryToLoadData calls made while a
     * request is in flight are skipped.
     */
    private boolean isLoading;

    ModelObserver.Operate operate;

    private Map<String, String> params = new HashMap<>();

    /**
     * A copy-on-write list lets observers add or remove themselves while a notification loop is
     * running.
     */
    private List<ModelObserver> modelObserverList = new CopyOnWriteArrayList<>();


    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public ModelObserver.Operate getOperate() {
        return operate;
    }

    public void setOperate(ModelObserver.Operate operate) {
        this.operate = operate;
    }

    public void addModelObserver(ModelObserver modelObserver) {
        if (modelObserver != null && !modelObserverList.contains(modelObserver))
            modelObserverList.add(modelObserver);
    }

    public void removeModelObserver(ModelObserver modelObserver) {
        if (modelObserverList.contains(modelObserver))
            modelObserverList.remove(modelObserver);
    }

    private void notifyLoadingStart(ModelObserver.Operate operate) {
        isLoading = true;
        for (ModelObserver mo : modelObserverList) {
            mo.onLoadingStart(operate);
        }
    }

    final void notifyLoadingSuccess(JSONObject object, ModelObserver.Operate operate) {
        isLoading = false;
        for (ModelObserver mo : modelObserverList) {
            mo.onLoadingSuccess(object, operate);
        }
    }

    final void notifyLoadingError(ModelObserver.Operate operate) {
        isLoading = false;
        for (ModelObserver mo : modelObserverList) {
            mo.onLoadingError(operate);
        }
    }

    /**
     * Advances the page as a side effect: starting from 0, calls one to thirty return true and
     * leave the page at 1 to 30; after that it returns false and stops counting.
     */
    public boolean hasMore() {
        int totlePage = 30;
        if (currentPagePosition < totlePage) {
            currentPagePosition++;
            return true;
        }
        return false;
    }

    public void tryToLoadData(boolean force, ModelObserver.Operate operate) {
        setOperate(operate);
        // hasMore runs first, so force only matters at the cap, where it reloads page 30 without
        // advancing.
        if (!isLoading && (hasMore() || force)) {
            loadData();
        }
    }

    public void loadData() {
        buildParams();
        notifyLoadingStart(operate);
        doGet(requestUrl, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("flag", "----------------拉取的数据" + result.toString());
                notifyLoadingSuccess(result, operate);
            }

            @Override
            public void onFail(String msg) {
                notifyLoadingError(operate);
            }
        });
    }

    private void buildParams() {
        // Cleared each time, so pageNum is the only param sent.
        params.clear();
        params.put("pageNum", String.valueOf(currentPagePosition));
    }
}
