/*
 * Builds the ad, config and stats request URLs by joining the server base address, a path constant
 * and query parameters for app id and SDK version. Each path constant ends in "?" so the first
 * parameter follows directly: the SDK URL is the server base, then /sdk?appid=, the app id, &ver=
 * and the version string.
 */
package com.alrizo.jysdk.network;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.PrefUtils;

public class API {
    public final static String POS_URL = "/sdk?";
    public final static String CONFIG_URL = "/config?";
    public final static String STATS_URL = "/stats?";

    /**
     * 广告服务器地址，取系统属性 reader.server（如 http://localhost:8080），默认本机
     */
    static String server() {
        return System.getProperty("reader.server", "http://localhost:8080");
    }

    public static String getSDKURL() {
        PrefUtils.getLong("config_time");
        return server() + POS_URL + "appid=" + JYSDK.APP_ID + "&" +
                "ver=" + Constant.versionStr;
    }

    public static String getConfigURL() {
        PrefUtils.getLong("config_time");
        // updated is always sent as 0, here and in getStatsURL.
        return server() + CONFIG_URL + "appid=" + JYSDK.APP_ID + "&" +
                "updated=" + 0 + "&" +
                "ver=" + Constant.versionStr;
    }

    public static String getStatsURL() {
        return server() + STATS_URL + "appid=" + JYSDK.APP_ID + "&" +
                "updated=" + 0 + "&" +
                "ver=" + Constant.versionStr;
    }

}
