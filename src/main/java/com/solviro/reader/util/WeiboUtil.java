package com.solviro.reader.util;

/**
 * 微博开放平台参数（在微博开放平台申请后填入）
 */
public class WeiboUtil {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    private static final String REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getRedirectUrl() {
        return REDIRECT_URL;
    }
}
