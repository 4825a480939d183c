package com.alrizo.jysdk.singleton;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，用于把回调与界面操作切回主线程
 */
public class MainHandler {
    private static volatile Handler sHandler;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }
}
