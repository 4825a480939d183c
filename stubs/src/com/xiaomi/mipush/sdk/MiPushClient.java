// Stand-in for the Xiaomi push SDK. No Xiaomi push service is here, so the device never gets a
// registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** The id the push service gave this device; null while it has given none. */
    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
