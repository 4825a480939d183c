package com.solviro.reader.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 华为刘海屏，通过华为系统的HwNotchSizeUtil和LayoutParamsEx判断与适配，其他手机上都返回无刘海
 */
public class HWUtils {
    private static final String TAG = "HWUtils";

    /**
     * 刘海区域显示内容的窗口标记
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    private static Object callNotchUtil(Context context, String method) throws Exception {
        ClassLoader cl = context.getClassLoader();
        Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        return util.getMethod(method).invoke(util);
    }

    public static boolean isDisplayNotch(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return (Boolean) callNotchUtil(context, "hasNotchInScreen");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回 {宽, 高}，非华为手机为 {0, 0}
     */
    private static int[] getNotchSize(Context context) {
        if (context == null) {
            return new int[]{0, 0};
        }
        try {
            return (int[]) callNotchUtil(context, "getNotchSize");
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static int getNotchWidth(Context context) {
        return getNotchSize(context)[0];
    }

    public static int getNotchHeight(Context context) {
        int height = getNotchSize(context)[1];
        LogUtil.logd(TAG, "华为刘海高度=" + height);
        return height;
    }

    /**
     * 允许内容延伸到刘海区域
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> clazz = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = clazz.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsEx = constructor.newInstance(layoutParams);
            Method method = clazz.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsEx, FLAG_NOTCH_SUPPORT);
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            LogUtil.logd(TAG, "非华为刘海屏: " + e);
        }
    }
}
