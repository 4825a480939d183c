/*
 * Wraps each supplied ad data item in a native express view and hands all of them to the listener
 * in one callback, all from inside the constructor. For every item, createViews builds a response
 * object with one seat holding one bid taken from that item, so each view gets a response with
 * only its own bid. After the loop, getNativeExpressAD converts the built views into the generic
 * view type, and onADLoaded receives them before the constructor returns.
 */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class PatternAdViewManager {
    /**
     * Filled by createViews in the same order as the data list; getNativeExpressAD reads it to
     * build the list passed to the listener.
     */
    private ArrayList<JYNativeExpressADView> mJYADNativeExpressADViews;

    private final List<JYAdData> mJyAdData;
    private final ADvSize mADvSize;
    private final Activity mActivity;
    private final ADNativeExpressADListener mAdNativeExpressADListener;

    public PatternAdViewManager(@NonNull List<JYAdData> jyAdData,
                                ADvSize _ADvSize,
                                Activity activity,
                                ADNativeExpressADListener adNativeExpressADListener) {
        mJyAdData = jyAdData;
        mADvSize = _ADvSize;
        mActivity = activity;
        mAdNativeExpressADListener = adNativeExpressADListener;

        // Must run last, because createViews reads every field and fires onADLoaded at once; an
        // empty data list still fires the callback, with an empty list.
        createViews();
    }

    private void createViews() {
        mJYADNativeExpressADViews = new ArrayList<>();
        for (JYAdData jyAdDatum : mJyAdData) {
            AdvBean advBean = new AdvBean();
            ArrayList<AdvBean.SeatbidBean> seatbidBeans = new ArrayList<>();
            AdvBean.SeatbidBean seatbidBean = new AdvBean.SeatbidBean();
            ArrayList<AdvBean.SeatbidBean.BidBean> bidBeans = new ArrayList<>();
            // Each response carries exactly one bid, so two data items give two separate responses
            // rather than one shared response with two bids.
            bidBeans.add(jyAdDatum.getBidBean());
            seatbidBean.setBid(bidBeans);
            seatbidBeans.add(seatbidBean);
            advBean.setSeatbid(seatbidBeans);

            JYNativeExpressADView jyaDNativeExpressADView = new JYNativeExpressADView(mActivity, mADvSize, jyAdDatum, advBean, mAdNativeExpressADListener);
            mJYADNativeExpressADViews.add(jyaDNativeExpressADView);
        }
        mAdNativeExpressADListener.onADLoaded(getNativeExpressAD());
    }

    private List<ADNativeExpressADView> getNativeExpressAD() {
        List<ADNativeExpressADView> list = new ArrayList<>();
        for (JYNativeExpressADView mJYADNativeExpressADView : mJYADNativeExpressADViews) {
            list.add(ADNativeExpressADView.createFromJY(mJYADNativeExpressADView));
        }
        return list;
    }
}
