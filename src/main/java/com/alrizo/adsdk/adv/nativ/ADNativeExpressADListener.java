package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

/**
 * 原生模板广告监听器
 */
public interface ADNativeExpressADListener {

    void onADLoaded(List<ADNativeExpressADView> adViews);

    void onRenderSuccess(ADNativeExpressADView adView);

    void onRenderFail(ADNativeExpressADView adView);

    void onADExposure(ADNativeExpressADView adView);

    void onADClicked(ADNativeExpressADView adView);

    void onADClosed(ADNativeExpressADView adView);

    void onError(AdvError error);
}
