/*
 * Adapts one bid to the INativeMediaAdData interface. Only exposure and click do work: each passes
 * the bid to AdvEventManager's async reporting. The other methods change no state and return fixed
 * values: null for text and image lookups, and false or zero for playback queries.
 */
package com.alrizo.jysdk.adv.nativ;

import android.content.res.Configuration;
import android.view.View;

import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;

import java.util.List;

public class JYNativeMediaAdData implements INativeMediaAdData {
    /**
     * Kept for the object's lifetime and passed unchanged to both event reports.
     */
    private final AdvBean.SeatbidBean.BidBean mBidBean;

    public JYNativeMediaAdData(AdvBean.SeatbidBean.BidBean bidBean) {
        mBidBean = bidBean;
    }

    @Override
    public void setVolumeOn(boolean volumeOn) {

    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {

    }

    @Override
    public void preLoadVideo() {

    }

    @Override
    public boolean isVideoLoaded() {
        return false;
    }

    @Override
    public List<String> getImgList() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public void onExposured(View adContainer) {
        // Reports an exposure for the bid. The container view is not used, and null is passed as
        // the second argument.
        AdvEventManager.asyncExposureAdvEvent(mBidBean, null);
    }

    @Override
    public boolean isVideoAD() {
        // Returns false whatever the bid contains, including a video URL.
        return false;
    }

    @Override
    public void play() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onClicked(View clickView) {
        // Reports a click for the bid whichever view was clicked. Repeated clicks each send a
        // report, since nothing here tracks earlier calls.
        AdvEventManager.asyncClickAdvEvent(mBidBean, null);
    }

    @Override
    public void onScroll(int viewVisibility, View root) {

    }

    @Override
    public void bindView(MediaView adContainer, boolean attachInfoOnTop) {

    }

    @Override
    public void destroy() {

    }

}
