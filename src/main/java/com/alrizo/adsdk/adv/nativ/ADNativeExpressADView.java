package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 原生模板广告视图的统一包装：自有广告、广点通或穿山甲的视图之一
 */
public class ADNativeExpressADView {
    private JYNativeExpressADView mJYNEADV;
    private NativeExpressADView mGDTNEADV;
    private TTNativeExpressAd mTTNativeExpressAd;

    public static ADNativeExpressADView createFromJY(JYNativeExpressADView view) {
        ADNativeExpressADView adView = new ADNativeExpressADView();
        adView.mJYNEADV = view;
        return adView;
    }

    public void setGDTNativeExpressADView(NativeExpressADView view) {
        mGDTNEADV = view;
    }

    public void setTTNativeExpressAd(TTNativeExpressAd ad) {
        mTTNativeExpressAd = ad;
    }
}
