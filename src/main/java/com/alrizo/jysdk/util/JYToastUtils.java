package com.alrizo.jysdk.util;

import android.content.Context;
import android.widget.Toast;

import com.alrizo.jysdk.singleton.MainHandler;

public class JYToastUtils {

    /**
     * 任意线程都可调用，提示在主线程弹出
     */
    public static void showToast(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
