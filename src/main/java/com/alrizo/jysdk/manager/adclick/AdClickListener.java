/*
 * Callbacks ADClickManager fires after an ad click and on close.
 */
package com.alrizo.jysdk.manager.adclick;

/**
 * 广告点击监听
 */
public interface AdClickListener {

    void onADClicked();

    void onAdCloseClicked();

}
