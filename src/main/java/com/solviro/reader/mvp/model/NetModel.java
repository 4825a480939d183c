package com.solviro.reader.mvp.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 界面直接使用的网络 Model。ReaderApplication 把它注册为 Activity 生命周期回调：
 * 每个请求记在发起时的当前界面名下，界面销毁时取消它还没回来的请求，回调不会落到已销毁的界面上。
 */
public class NetModel extends BaseNetModel implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "NetModel";
    private static Activity currentActivity;
    private static final Map<Activity, List<Call>> activityCalls = new HashMap<>();

    @Override
    protected void track(Call call) {
        super.track(call);
        synchronized (activityCalls) {
            if (currentActivity != null) {
                List<Call> list = activityCalls.get(currentActivity);
                if (list == null) {
                    list = new ArrayList<>();
                    activityCalls.put(currentActivity, list);
                }
                list.add(call);
            }
        }
    }

    @Override
    protected void untrack(Call call) {
        super.untrack(call);
        synchronized (activityCalls) {
            for (List<Call> list : activityCalls.values()) {
                list.remove(call);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.logd(TAG, "onActivityPaused " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.logd(TAG, "onActivityStopped " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.logd(TAG, "onActivitySaveInstanceState " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<Call> list;
        synchronized (activityCalls) {
            list = activityCalls.remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }
}
