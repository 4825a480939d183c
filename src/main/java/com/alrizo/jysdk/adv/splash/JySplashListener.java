/*
 * Callbacks through which JySplash reports a splash ad's clicks, countdown ticks, dismissal, load
 * errors and display.
 */
package com.alrizo.jysdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

/**
 * <p>开屏广告监听器</p>
 *
 */
public interface JySplashListener {

    /**
     * <p>广告被点击</p>
     */
    void onADClicked();

    /**
     * <p>广告倒计时</p>
     */
    void onADTick(long millisUntilFinished);

    /**
     * <p>广告被关闭</p>
     */
    void onADDismissed();


    /**
     * <p>广告加载错误</p>
     */
    void onError(AdvError error);

    /**
     * <p>广告展示</p>
     */
    void onADPresent();


    /**
     * JySplash calls this right after onADPresent.
     */
    void onADExposure();

}
