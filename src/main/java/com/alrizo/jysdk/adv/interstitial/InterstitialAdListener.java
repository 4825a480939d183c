package com.alrizo.jysdk.adv.interstitial;

import com.alrizo.jysdk.adv.AdvError;

/**
 * 插屏广告监听器
 */
public interface InterstitialAdListener {

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
