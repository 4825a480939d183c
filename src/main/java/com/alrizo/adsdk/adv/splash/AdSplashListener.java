package com.alrizo.adsdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

public interface AdSplashListener {

    /**
     * 广告渲染成功，可展示
     */
    void onADPresent();

    /**
     * Splash类型广告的曝光回调
     */
    void onADExposure();

    /**
     * 广告点击回调
     */
    void onADClicked();

    /**
     * 倒计时回调，返回广告还将被关闭的剩余时间
     *
     * @param l 剩余毫秒数
     */
    void onADTick(long l);

    /**
     * 广告消失回调
     */
    void onADDismissed();

    /**
     * 广告加载失败回调
     *
     * @param adError 错误信息
     */
    void onError(AdvError adError);
}
