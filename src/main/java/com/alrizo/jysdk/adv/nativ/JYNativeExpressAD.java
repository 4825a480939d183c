/*
 * Loads native express ads for one placement. loadAD builds a request body, posts it from a pool
 * thread, converts the reply, then hands the converted bids to a new PatternAdViewManager on the
 * main handler, together with the size, activity and listener. A failed response check or any
 * exception in that task is sent as a message to a main-looper handler, which reports it through
 * the listener's onError. Click and close callbacks received as a JyAdViewListener are forwarded
 * to the same listener.
 */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.e.ads.cfg.VideoOption;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adview.JyAdViewListener;
import com.alrizo.jysdk.manager.adview.PatternAdViewManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

public class JYNativeExpressAD implements JyAdViewListener {

    /**
     * Written by the pool thread and read later by the task posted to the main handler, so it
     * holds only the most recent response.
     */
    AdvBean mAdvData;
    final Activity mActivity;
    final ADNativeExpressADListener mListener;
    final ADvSize mADvSize;
    private final String mPosId;

    /**
     * Bound to the main looper, so onError runs on the UI thread whichever thread sent the
     * message. Only messages whose what is 274 are acted on. A null obj falls back to an UNKNOW
     * error with code 10002.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                AdvError error = new AdvError("UNKNOW", 10002);
                if (msg.obj != null) {
                    error = (AdvError) msg.obj;
                }
                mListener.onError(error);
            }
        }
    };

    public JYNativeExpressAD(Activity activity, ADvSize adSize, String posId, ADNativeExpressADListener adListener) {
        mActivity = activity;
        mADvSize = adSize;
        mPosId = posId;
        mListener = adListener;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {

    }

    public void setVideoOption(VideoOption option) {

    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {

    }

    public void loadAD(final int userCount, AdRequest request) {

        // The body is assembled on the calling thread before the task is queued, so the activity
        // and request are read there rather than on the pool thread.
        final String requestParams = RequestParamsFactory.assemblyBodyADS(mActivity, mPosId, userCount, request);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String resp = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestParams);
                    mAdvData = BeanFactory.convertAdvBean(resp);
                    // A response that fails checkSplashBean is reported with code 10000 and
                    // returns before any view manager is created.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--nativeExpress==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }
                    // The view manager is created in a task posted to the main handler rather than
                    // on the pool thread.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            new PatternAdViewManager(ConvertUtils.convertToJYAdData(mAdvData.getSeatbid()), mADvSize
                                    , mActivity, mListener);

                        }
                    });

                } catch (Exception e) {
                    // Any exception from the network call, the conversion or the check is reported
                    // as code 10001. Exceptions thrown later inside the posted task are not caught
                    // here.
                    e.printStackTrace();
                    JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());
                    Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(message);
                }
            }
        });

    }

    @Override
    public void onADClicked(ADNativeExpressADView adView) {
        if (mListener != null) {
            mListener.onADClicked(adView);
        }
    }

    @Override
    public void onAdCloseClicked(ADNativeExpressADView adView) {
        // A close click is reported to the app listener as onADClosed.
        if (mListener != null) {
            mListener.onADClosed(adView);
        }
    }
}
