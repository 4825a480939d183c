package com.alrizo.video.jzvd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频播放进度的保存与清除（按视频地址）
 */
public class JZUtils {
    private static final String PREF = "JZVD_PROGRESS";

    static void saveProgress(Context context, String url, long progress) {
        prefs(context).edit().putLong(url, progress).apply();
    }

    static long getSavedProgress(Context context, String url) {
        return prefs(context).getLong(url, 0);
    }

    /**
     * url 为 null 时清除全部进度
     */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            prefs(context).edit().clear().apply();
        } else {
            prefs(context).edit().remove(url).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
