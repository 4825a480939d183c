/*
 * Loads a list of content ads for one placement and hands them to a listener. loadAD sends the
 * request on a pool thread, parses the response into mAdvData and switches to the main thread
 * through myHandler. On success returnAd wraps each bid of the first seatbid. Failures go to
 * onError with an AdvError code.
 */
package com.alrizo.jysdk.adv.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JYContentAD {
    final JyContentAdListener mListener;
    private final Activity mActivity;
    private final String mPosId;


    /**
     * Written on the pool thread and then read by returnAd on the main thread.
     */
    volatile AdvBean mAdvData;

    public JYContentAD(Activity activity, String posId, JyContentAdListener listener) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mListener = listener;
    }


    public void loadAD(){
        final String requestBody = RequestParamsFactory.assemblyBodyADS(mActivity,mPosId, 1,null);

        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {

                try {
                    String jstr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestBody);
                    mAdvData = BeanFactory.convertAdvBean(jstr);

                    // An invalid response becomes error 10000 and returnAd is never reached.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }

                    // Like errors, success is delivered on the main thread, so
                    // onContentAdLoaded runs on the main thread.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            returnAd();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());
                    Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    final void returnAd(){
        // Checks the bean again on the main thread and returns without any callback if the check
        // fails.
        if (!BeanUtils.checkSplashBean(mAdvData)) {
            return;
        }

        List<AdvBean.SeatbidBean.BidBean> list = mAdvData.getSeatbid().get(0).getBid();

        ArrayList<JYNativeMediaAdData>advs =new ArrayList<>();
        // Each bid becomes one item, so a seatbid with 3 bids yields a list of 3. Later seatbids
        // are ignored.
        for (AdvBean.SeatbidBean.BidBean bidBean :list){
            advs.add(new JYNativeMediaAdData(bidBean));
        }
        mListener.onContentAdLoaded(advs);
    }


    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // 274: ad error message
                case 274:
                    // When the message has no payload, the listener gets the generic 10002 error
                    // instead.
                    AdvError advError = new AdvError("UNKNOW", 10002);
                    if (message.obj != null) {
                        advError = (AdvError) message.obj;
                    }
                    mListener.onError(advError);
                    break;
            }
        }

    };

}
