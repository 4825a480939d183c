package com.alrizo.jysdk.network;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.PrefUtils;

public class API {
    public final static String POS_URL = "http://bid.sdkhost.example/sdk?";
    public final static String CONFIG_URL = "http://bid.sdkhost.example/config?";
    public final static String STATS_URL = "http://bid.sdkhost.example/stats?";

    public static String getSDKURL() {
        PrefUtils.getLong("config_time");
        return POS_URL + "appid=" + JYSDK.APP_ID + "&" +
                "ver=" + Constant.versionStr;
    }

    public static String getConfigURL() {
        PrefUtils.getLong("config_time");
        return CONFIG_URL + "appid=" + JYSDK.APP_ID + "&" +
                "updated=" + 0 + "&" +
                "ver=" + Constant.versionStr;
    }

    public static String getStatsURL() {
        return STATS_URL + "appid=" + JYSDK.APP_ID + "&" +
                "updated=" + 0 + "&" +
                "ver=" + Constant.versionStr;
    }

}
