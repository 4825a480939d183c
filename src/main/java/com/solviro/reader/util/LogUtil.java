package com.solviro.reader.util;

import android.util.Log;

import com.solviro.reader.common.cache.LocalLogHelper;

/**
 * 日志：debug时输出到logcat，saveLog时另写入本地日志文件
 */
public class LogUtil {

    private static boolean debug = false;
    private static boolean saveLog = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static boolean isSaveLog() {
        return saveLog;
    }

    public static void setSaveLog(boolean saveLog) {
        LogUtil.saveLog = saveLog;
    }

    public static void logd(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void logi(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void logw(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void loge(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
        save(tag, msg);
    }

    private static void save(String tag, String msg) {
        if (saveLog) {
            LocalLogHelper.saveLogAsync(tag, msg);
        }
    }
}
