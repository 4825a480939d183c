package com.alrizo.jysdk.manager.adview;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;

/**
 * 原生模板广告视图的点击与关闭监听
 */
public interface JyAdViewListener {

    void onADClicked(ADNativeExpressADView adView);

    void onAdCloseClicked(ADNativeExpressADView adView);
}
