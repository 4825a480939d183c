/*
 * Keeps a one-time Context and reports device identifiers through the Umeng common SDK's
 * DeviceConfig. The tag, alias and push-control methods have empty bodies and return at once.
 */
package com.solviro.reader.push;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.PushAgent;

import java.util.Set;

public class UmengManager {

    private static String TAG = "UmengManager";

    private static boolean isInit;
    private static Context mContext;
    private static PushAgent mPushAgent;

    /**
     * Only the first call stores its Context; after that, isInit makes every call return before
     * mContext is touched.
     */
    public static void init(Context context) {
        if (isInit) {
            return;
        }
        mContext = context;

        isInit = true;
    }

    /**
     * Returns a two-slot array holding the device id, then the MAC address. Both slots stay null
     * when context is null, and an exception from DeviceConfig leaves any slot not yet filled as
     * null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }


    public static void resumePush() {

    }

    public static void stopPush() {
    }

    public static void addTags(Set<String> tags) {
    }

    public static void setUserAlias() {
    }

    public static void clearAlias(String alias, String aliasType) {

    }

    public static void setNotifyMessageClickListener() {
    }

    public static void addTag(final String tag) {
    }

    public static void remoreTag(final String tag) {
    }

    public static void clearAllTags() {

    }

    public static void setUserSignAlias() {
    }
}
