// Stand-in for the Alipay SDK's pay call. No payment service is here: every order answers unpaid.
// Only a test's own call to setPaidForTest may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }

    /** Pays the signed order; blocks like the real call, so run it off the main thread. True when paid. */
    public boolean pay(String orderInfo) {
        return paid && orderInfo != null && !orderInfo.isEmpty();
    }
}
