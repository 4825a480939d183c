package com.alrizo.jysdk.manager.lifecycle;

/**
 * 可被监听的页面生命周期
 */
public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
