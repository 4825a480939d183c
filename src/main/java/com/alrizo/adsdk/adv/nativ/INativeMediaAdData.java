package com.alrizo.adsdk.adv.nativ;

import android.content.res.Configuration;
import android.view.View;

import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;

import java.util.List;

public interface INativeMediaAdData {


    /**
     * 绑定视频播放控件
     *
     * @param mediaView       MediaView
     * @param isAutoPlayAD       是否自动播放
     */
    void bindView(MediaView mediaView, boolean isAutoPlayAD);
    /**
     * 设置媒体事件监听
     *
     * @param listener 媒体事件处理接口
     */
    void setMediaListener(MediaListener listener);

    /**
     * 开始播放视频广告
     */
    void play();

    /**
     * 视频广告停止播放
     */
    void stop();

    /**
     * 恢复播放，在调用stop之后使用
     */
    void resume();

    /**
     * 视频广告是否已加载完成
     *
     * @return boolean
     */
    boolean isVideoLoaded();


    /**
     * 是否视频广告
     *
     * @return boolean
     */
    @Deprecated
    boolean isVideoAD();


    /**
     * 是否正在播放中
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 设置是否开启声音
     * @param isVolumeOn 是否开启声音
     */
    void setVolumeOn(boolean isVolumeOn);


    /**
     * 视频广告 - 预加载视频
     */
    void preLoadVideo();

    /**
     * 注册点击事件，主动触发点击
     */
    void onClicked(View clickView);

    /**
     * 配置变化时通知
     *
     * @param newConfig newConfig
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 获取视频播放进度
     *
     * @return progress
     */
    int getProgress();

    /**
     * 获取广告时间长
     *
     * @return duration
     */
    int getDuration();

    /**
     * 获取当前播放位置
     *
     * @return currentPosition
     */
    int getCurrentPosition();

    void onExposured(View clickView);
    void destroy();

    void onScroll(int scrollstate, View view);

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

}
