/*
 * Returns fixed cutout dimensions when the device declares a vendor screen-shape system feature,
 * and 0 otherwise or when no Context is given.
 */
package com.solviro.reader.util;

import android.content.Context;

/**
 * OPPO系列手机判断
 */
public class OPPOUtils {
    private static final String TAG = "HWUtils";
    
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        
        int ret = 0;
        // Only the presence of the feature is checked, so the size returned is a constant and is
        // not measured from the device.
        boolean hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (hasNotch) {
            LogUtil.logd(TAG, "OPPO带刘海");
            ret = 80;
        }
        return ret;
    }
    
    public static int getNotchWidth(Context context) {
        if (context == null) {
            return 0;
        }
        
        int ret = 0;
        boolean hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (hasNotch) {
            LogUtil.logd(TAG, "OPPO带刘海");
            ret = 324;
        }
        return ret;
    }
    
}
