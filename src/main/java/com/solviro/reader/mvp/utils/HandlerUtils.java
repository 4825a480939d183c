package com.solviro.reader.mvp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上延迟执行任务
 */
public class HandlerUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
