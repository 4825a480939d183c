package com.solviro.reader.mvp.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具：浅色模式（状态栏图标变深）与状态栏颜色，低版本系统不支持时不做处理
 */
public class SolviroStatusBarUtils {

    /**
     * @param lightMode true 时状态栏图标为深色，用于浅色背景；false 时为浅色图标
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
