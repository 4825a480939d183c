package com.alrizo.jysdk.adv.content;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.List;

/**
 * 内容广告监听器
 */
public interface JyContentAdListener {

    void onContentAdLoaded(List<JYNativeMediaAdData> ads);

    void onError(AdvError error);
}
