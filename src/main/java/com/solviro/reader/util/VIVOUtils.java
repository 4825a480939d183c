package com.solviro.reader.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * VIVO系列手机刘海判断
 */
public class VIVOUtils {
    private static final String TAG = "VIVOUtils";

    private static final int FEATURE_NOTCH = 0x00000020;

    /**
     * VIVO刘海高度为27dp，非VIVO刘海屏返回0
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int ret = 0;
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            if ((Boolean) method.invoke(ftFeature, FEATURE_NOTCH)) {
                LogUtil.logd(TAG, "VIVO带刘海");
                ret = DensityUtil.dip2px(context, 27);
            }
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }
}
