// Stand-in for the JPush SDK: its debug log for the vendor push plug-ins.
package cn.jpush.android.api;

import android.util.Log;

public final class ThirdLogger {
    private ThirdLogger() {
    }

    public static void dd(String tag, String message) {
        Log.d(tag, message);
    }
}
