/*
 * Debounces taps with one static lastClickTime shared by both methods, so a call to either one
 * affects the next check by the other.
 */
package com.solviro.reader.util;

public class CommonUtils {

    // 两次点击按钮之间的点击间隔不能少于300毫秒
    private static final int MIN_CLICK_DELAY_TIME = 300;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        LogUtil.logd("isFastDoubleClick", timeD + "");
        // A rejected tap does not move lastClickTime. With the last accepted tap at 1000 ms, taps
        // at 1200 and 1290 are both rejected, and one at 1300 is accepted.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClickBetween(long milliseconds) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < milliseconds) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
