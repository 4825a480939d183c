package com.alrizo.jysdk.manager.lifecycle;

/**
 * 页面生命周期回调
 */
public interface LifecycleListener {

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
