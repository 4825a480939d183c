package com.alrizo.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.RequestParamsFactory;

public class StatsManager {

    StatsBean statsBean;

    public void reportSDKStats(final Activity activity, String appID, final ConfigBean.SlotListBean slotBean, final int reportType) {

        final String requestBody = RequestParamsFactory.assemblyBody(activity, appID, null);

        if (statsBean == null) {
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getStatsURL() + "&dsp_id=" + slotBean.dsp_id + "&dsp_pos_id=" + slotBean.dsp_pos_id, requestBody);
                        statsBean = BeanFactory.convertStatsBean(result);
                        sendReport(activity, reportType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            sendReport(activity, reportType);
        }

    }


    final void sendReport(final Context context, final int reportType) {

        if (statsBean == null) {
            return;
        }
        if (reportType == 1) {
            //上报展示
            if (statsBean.getCheck_views() != null && statsBean.getCheck_views().size() > 0) {
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String checkURL : statsBean.getCheck_views()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(context).replaceURL(checkURL));
                        }
                    }
                });

            }
        } else if(reportType == 2){
            //点击上报
            if (statsBean.getCheck_clicks() != null && statsBean.getCheck_clicks().size() > 0) {
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String checkURL : statsBean.getCheck_clicks()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(context).replaceURL(checkURL));
                        }
                    }
                });
            }
        } else if(reportType == 3){
            //激励视频上报
            if (statsBean.getCheck_rewards() != null && statsBean.getCheck_rewards().size() > 0) {
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String checkURL : statsBean.getCheck_rewards()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(context).replaceURL(checkURL));
                        }
                    }
                });
            }
        }
    }

    final URLReplaceParams commonUrlReplaceParams(Context context) {
        return new URLReplaceParams.Builder().
                setTS("" + System.currentTimeMillis() / 1000).
                setTimestamp("" + System.currentTimeMillis()).
                setCarrier(PhoneInfoUtils.getOperator()).
                setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(context))? "UNKNOWN":NetworkStateUtils.getNetworkState(context)).
                setDeviceLanip(PhoneInfoUtils.getLocalIpAddress()).
                build();
    }
}
