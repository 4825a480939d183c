/*
 * Wires touch, click and close handling onto an ad view. The touch listener stores the down and up
 * events in a shared ClickBean without consuming them, so the click handler can read them
 * afterwards. On click, it builds report parameters from those events, the view and parent sizes,
 * the time, the carrier, the network and the local IP. It then picks a click result code from the
 * first bid and passes the parameters to AdvEventManager for handling and async reporting. After
 * that it notifies the listener, while a close click only notifies the listener.
 */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

/**
 * 广告点击统一管理
 */
public class ADClickManager {

    private View mAdView;
    private View mCloseView;
    AdvBean mAdvData;
    Activity mActivity;
    AdClickListener mAdClickListener;
    /**
     * Written by the touch listener and read on click; the single instance is reused, so each
     * click reports the most recent down/up pair.
     */
    ClickBean mClickBean = new ClickBean();

    public ADClickManager(Activity activity, View adView, View closeView, AdvBean advData, AdClickListener adClickListener) {
        mActivity = activity;
        mAdView = adView;
        mAdvData = advData;
        mCloseView = closeView;
        mAdClickListener = adClickListener;
        initView();
    }

    /**
     * Delegates with no close view; for a JYNativeExpressADView the close button exists only after
     * rendering, so it is wired from the render callback.
     */
    public ADClickManager(final Activity activity, final View adView, final AdvBean advData, AdClickListener adClickListener) {
        this(activity, adView, null, advData, adClickListener);

        if (adView instanceof JYNativeExpressADView) {
            final JYNativeExpressADView nativeExpressADView = (JYNativeExpressADView) adView;
            nativeExpressADView.addRenderListener(new JYNativeExpressADView.JYNativeExpressADViewListener() {
                @Override
                public void rendered() {
                    ImageView closedView = nativeExpressADView.getClosedView();
                    initClosedView(closedView);
                }
            });

        }
    }

    private void initView() {
        if (mAdView != null) {
            mAdView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Other actions such as MOVE or CANCEL are ignored, so a cancelled gesture
                    // still leaves its DOWN event stored.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mClickBean.setEventDown(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            mClickBean.setEventUp(event);
                            break;
                    }
                    // 不消费事件，点击监听仍会收到
                    return false;
                }
            });
            mAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When checkSplashBean rejects the data the click is dropped: nothing is
                    // reported and the listener is not called.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--SPLASH==> 请求广告失败");
                        return;
                    }

                    // 封装点击上报的参数
                    URLReplaceParams.Builder replaceParams = new URLReplaceParams.Builder().setClickBean(mClickBean)
                            .setReqWidth(view.getWidth() + "")
                            .setReqHeight(view.getHeight() + "")
                            .setTS(System.currentTimeMillis() / 1000 + "")
                            .setTimestamp(System.currentTimeMillis() + "")
                            .setCarrier(PhoneInfoUtils.getOperator())
                            .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                            .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                            .setClickPosition("1")
                            .setClickArea("1");
                    // Width and height come from the parent container and stay unset when the view
                    // has no parent.
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        View parentView = (View) parent;
                        replaceParams.setWidth(parentView.getWidth() + "").setHeight(parentView.getHeight() + "");
                    }

                    // 广告数据类型
                    AdvBean.SeatbidBean.BidBean bidBean = mAdvData.getSeatbid().get(0).getBid().get(0);
                    // Only the first bid of the first seatbid is used, and checks run in order: a
                    // bid with both a deeplink and an Android URL reports "2", and click type 4
                    // with neither reports "5".
                    if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                        replaceParams.setClickResult("2");
                    } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                        replaceParams.setClickResult("5");
                    } else if (bidBean.getClicktype() == 4) {
                        // 广告click_type
                        replaceParams.setClickResult("5");
                    } else {
                        replaceParams.setClickResult("1");
                    }

                    // 广告点击处理类
                    AdvEventManager.handleAdvEvent(mActivity, mAdvData, replaceParams.build());
                    AdvEventManager.asyncClickAdvEvent(mAdvData, replaceParams.build());

                    // The listener is notified only after both event calls return.
                    if (mAdClickListener != null) {
                        mAdClickListener.onADClicked();
                    }
                }
            });
        } else {
            // Without an ad view no click tracking is set up, but the close view is still wired
            // below.
            JyLog.e("ADView is null");
        }

        initClosedView(mCloseView);
    }

    /**
     * Replaces any click listener already on closeView; a null view is only logged.
     */
    final void initClosedView(View closeView) {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdClickListener != null) {
                        mAdClickListener.onAdCloseClicked();
                    }
                }
            });
        } else {
            JyLog.i("mCloseView is null");
        }
    }
}
