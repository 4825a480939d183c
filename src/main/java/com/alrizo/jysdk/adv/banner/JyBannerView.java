/*
 * Shows a banner ad inside a FrameLayout and reloads it on a timer while the host activity is
 * visible. loadAD builds the request on the caller's thread, fetches and parses the ad on a pool
 * thread, then renders on the main thread through initBanner. Errors travel as handler messages to
 * the listener on the main looper. One delayed message, 275, drives the refresh. mLoadAdCalled,
 * shared by loadAD, the lifecycle callbacks, the close button and destory, decides whether
 * resuming the activity restarts that timer.
 */
package com.alrizo.jysdk.adv.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.manager.adview.AdViewManager;
import com.alrizo.jysdk.manager.lifecycle.LifecycleDetector;
import com.alrizo.jysdk.manager.lifecycle.LifecycleListener;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

public class JyBannerView extends FrameLayout implements AdClickListener {
    private String posId;
    Activity mActivity;
    BannerAdListener mAdListener;
    /**
     * Written on the pool thread in loadAD and read on the main thread when rendering, so it is
     * volatile.
     */
    volatile AdvBean mAdvData;
    ADClickManager mADClickManager;
    View mCloseView;
    View mAdView;
    /**
     * Refresh interval in seconds. setRefresh keeps it within 30 to 120.
     */
    private int mRefreshTime = 30;
    boolean mLoadAdCalled = false;
    AdRequest adRequest;
    public JyBannerView(Activity activity, String posId, BannerAdListener adlistener) {
        super(activity);
        this.mActivity = activity;
        this.posId = posId;
        this.mAdListener = adlistener;
        // The timer stops on stop or destroy and restarts on resume only after loadAD has been
        // called and neither the close button nor destory has since cleared mLoadAdCalled.
        LifecycleDetector.getInstance().observer(activity, new LifecycleListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                JyLog.w("=== resume");
                if(mLoadAdCalled){
                    startTimer();
                }

            }

            @Override
            public void onStop() {
                JyLog.w("=== stop");
                stopTimer();
            }

            @Override
            public void onDestroy() {
                JyLog.w("=== destory");
                stopTimer();
            }
        });
    }

    /**
     * The stored request is reused by every timer-driven reload.
     */
    public void loadAD(AdRequest adRequest) {
        this.adRequest = adRequest;
        this.mLoadAdCalled = true;


        final String requestBody = RequestParamsFactory.assemblyBody(mActivity, posId, adRequest);

        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the request or from parsing is reported as error 10001,
                    // not only network failures.
                    String jstr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestBody);
                    JyLog.i(jstr);
                    mAdvData = BeanFactory.convertAdvBean(jstr);

                    // An invalid response is reported as error 10000 through myHandler, so onError
                    // runs on the main thread.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK Banner==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mAdListener.onADReceive();
                            initBanner();
                            // Created after initBanner because it needs the ad and close views
                            // that initBanner assigns.
                            mADClickManager = new ADClickManager(mActivity, mAdView, mCloseView, mAdvData, JyBannerView.this);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());
                    Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Renders only the first bid of the first seatbid. Each call replaces the existing child
     * views, so repeated refreshes do not stack views.
     */
    final void initBanner() {
        try {
            JYAdData jyAdData = new JYAdData();
            jyAdData.setBidBean((AdvBean.SeatbidBean.BidBean) mAdvData.getSeatbid().get(0).getBid().get(0));
            View view = AdViewManager.createAdViewFromJyAdData(mActivity, jyAdData);
            removeAllViews();
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The whole frame, not only the inner ad view, is passed on as the clickable ad view.
            mAdView = this;
            mCloseView = AdViewManager.addCloseToFrameLayout(mActivity, this);
            mAdListener.onADExposure();
            AdvEventManager.asyncExposureAdvEvent(mAdvData, mActivity);
            // Any exception while rendering is swallowed. Exposure reporting and the timer restart
            // are then skipped, and no error reaches the listener.
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 275 is the refresh timer message
    final void stopTimer() {
        myHandler.removeMessages(275);
    }

    /**
     * It stops first so that at most one refresh message is ever pending. The delay is in
     * milliseconds, for example 30 s becomes 30000 ms.
     */
    final void startTimer() {
        stopTimer();
        Message message = Message.obtain();
        message.what = 275;
        myHandler.sendMessageDelayed(message, mRefreshTime * 1000);
    }

    /**
     * The value is clamped, for example 10 becomes 30 and 200 becomes 120. Zero cancels the
     * pending refresh but still stores 30, which the next startTimer uses.
     */
    public void setRefresh(int second) {
        if (second == 0) stopTimer();
        if (second < 30) second = 30;
        if (second > 120) second = 120;
        this.mRefreshTime = second;


    }

    public void destory() {

        // Clearing the flag stops onResume from restarting the timer after teardown.
        mLoadAdCalled = false;
        stopTimer();
        removeAllViews();
    }

    /**
     * Bound to the main looper, so listener callbacks and timer reloads run on the UI thread.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // 274: ad error message
                case 274:
                    // Falls back to a generic error when the message carries no AdvError.
                    AdvError advError = new AdvError("UNKNOW", 10002);
                    if (message.obj != null) {
                        advError = (AdvError) message.obj;
                    }
                    mAdListener.onError(advError);
                    break;
                case 275:
                    // Reloads with the last request. A successful load restarts the timer itself,
                    // and startTimer's stop-first step keeps only one message queued.
                    loadAD(adRequest);
                    startTimer();
                    break;
            }
        }

    };


    @Override
    public void onADClicked() {
        mAdListener.onADClicked();
    }

    @Override
    public void onAdCloseClicked() {
        removeAllViews();
        // As in destory, clearing the flag keeps a later resume from bringing the closed banner
        // back.
        mLoadAdCalled = false;
        stopTimer();
        mAdListener.onADClosed();
    }
}
