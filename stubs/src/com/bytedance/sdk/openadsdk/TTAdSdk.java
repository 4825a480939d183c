// Stand-in for the Pangle (ByteDance) ad SDK: set-up. No ad network is reached here, so it only
// logs the settings and loads no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        Log.d("TTAdSdk", "set up for " + adConfig.appName + " (" + adConfig.appId + "), no ads load here");
    }
}
