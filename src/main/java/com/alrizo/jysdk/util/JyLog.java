package com.alrizo.jysdk.util;

import android.util.Log;

/**
 * SDK 日志，统一使用 JYSDK 作为 TAG
 */
public class JyLog {
    private static final String TAG = "JYSDK";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
