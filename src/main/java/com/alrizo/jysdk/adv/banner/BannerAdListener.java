package com.alrizo.jysdk.adv.banner;

import com.alrizo.jysdk.adv.AdvError;

/**
 * Banner 广告监听器
 */
public interface BannerAdListener {

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
