package com.solviro.reader.util;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 小米刘海屏，通过系统属性 ro.miui.notch 判断，其他手机上都返回无刘海
 */
public class XiaoMiUtils {
    private static final String TAG = "XiaoMiUtils";

    /**
     * 竖屏和横屏都在刘海区域显示内容
     */
    private static final int FLAG_NOTCH_ALL = 0x00000100 | 0x00000200 | 0x00000400;

    /**
     * 手机是否为刘海屏
     */
    public static boolean isDisplayNotch() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海屏且用户没有在设置中隐藏刘海
     */
    public static boolean hasNotch(Context context) {
        if (context == null || !isDisplayNotch()) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 0;
    }

    private static int getDimen(Context context, String name) {
        if (context == null || !isDisplayNotch()) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNotchHeight(Context context) {
        return getDimen(context, "notch_height");
    }

    public static int getNotchWidth(Context context) {
        return getDimen(context, "notch_width");
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        try {
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlags.invoke(window, FLAG_NOTCH_ALL);
        } catch (Exception e) {
            LogUtil.logd(TAG, "非小米刘海屏: " + e);
        }
    }
}
