/*
 * Hosts one ad inside a FrameLayout. render builds the ad view once: a video view when the bid has
 * a non-empty video URL, otherwise a view built from the ad data and size. It then fills this
 * layout with that view and tells each registered render listener. destroy removes the child and
 * releases either the WebView or the saved video progress. Render listeners have to be added
 * before render, because rendered is announced only once.
 */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adview.AdViewManager;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.video.jzvd.JZUtils;

import java.util.ArrayList;
import java.util.List;

public class JYNativeExpressADView extends FrameLayout {


    AdvBean mAdvBean;
    private final ADNativeExpressADListener mListener;
    private final JYAdData mJyAdData;
    final Activity mActivity;
    /**
     * Not final, so setAdSize can replace it. Only a change made before the first render reaches
     * the non-video view, because render builds its view once.
     */
    private ADvSize mADvSize;
    View mAdView;
    private NativeExpressMediaListener mMediaListener;
    private ImageView mClosedView;
    /**
     * 渲染监听器
     */
    private List<JYNativeExpressADViewListener> mListenerList = new ArrayList<>();

    public JYNativeExpressADView(Activity activity, ADvSize size, JYAdData jyAdData, AdvBean advBean, ADNativeExpressADListener listener) {
        super(activity);
        mActivity = activity;
        mADvSize = size;
        mJyAdData = jyAdData;
        mListener = listener;
        mAdvBean = advBean;
    }

    public void render() {
        // The null check means a second call neither rebuilds the view nor notifies listeners
        // again.
        if (mAdView == null) {
            if (mJyAdData.getBidBean().getVideo() != null && !TextUtils.isEmpty(mJyAdData.getBidBean().getVideo().getUrl())) {
                mAdView = AdViewManager.renderVideo(mActivity, mJyAdData, mAdvBean, mListener, this);
                // For the video view, click handling is set up in a later task posted to the main
                // handler rather than inline. The non-video branch sets up no ADClickManager here.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new ADClickManager(mActivity, mAdView, null, mAdvBean, null);
                    }
                });

            } else {
                mAdView = AdViewManager.createAdViewFromJyAdData(mActivity, mJyAdData, mADvSize, mAdvBean, mListener, this);
            }
            // The ad view fills the whole layout; the layout's own size is set by whoever adds it.
            addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            notifyRendered();
        }
    }


    private void notifyRendered() {
        for (JYNativeExpressADViewListener listener : mListenerList) {
            listener.rendered();
        }
    }

    public void setAdSize(ADvSize size) {
        mADvSize = size;
    }

    public void destroy() {
        // Children are removed first, so a WebView is detached before it is destroyed.
        removeAllViews();
        try {
            // Only one release path runs. A WebView ad view is destroyed and cleared; otherwise a
            // video bid's saved playback progress is cleared. Exceptions are printed and
            // swallowed.
            if (mAdView != null && mAdView instanceof WebView) {
                WebView webView = (WebView) (mAdView);
                webView.destroy();
                mAdView = null;
            } else if (mJyAdData.getBidBean().getVideo() != null && !TextUtils.isEmpty(mJyAdData.getBidBean().getVideo().getUrl())) {
                JZUtils.clearSavedProgress(mActivity, mJyAdData.getBidBean().getVideo().getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置视频广告的回调
     *
     * @param mediaListener 视频广告的回调
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public JYAdData getBoundData() {
        return mJyAdData;
    }

    public ImageView getClosedView() {
        return mClosedView;
    }

    /**
     * Listeners are kept and notified in the order they were added. Adding the same one twice
     * makes it hear rendered twice.
     */
    public void addRenderListener(JYNativeExpressADViewListener listener) {
        mListenerList.add(listener);
    }

    public interface JYNativeExpressADViewListener {
        void rendered();
    }
}
