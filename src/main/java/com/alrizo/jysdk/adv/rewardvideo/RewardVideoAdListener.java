package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.adv.AdvError;

/**
 * 激励视频广告监听器
 */
public interface RewardVideoAdListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onReward();

    void onADClose();

    void onError(AdvError error);
}
