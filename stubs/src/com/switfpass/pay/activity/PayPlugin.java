// Stand-in for the SwiftPass pay SDK: pays an order and hands the outcome to the paying activity's
// onActivityResult, with the extra "resultCode". No payment service is here: every order answers
// unpaid ("fail"). Only a test's own call to setAnswerForTest may give another answer.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public final class PayPlugin {
    public static final int REQUEST_CODE_PAY = 0x5f01;
    private static String answer = "fail";

    private PayPlugin() {
    }

    /** For tests only. */
    public static void setAnswerForTest(String resultCode) {
        answer = resultCode;
    }

    public static void unifiedH5Pay(final Activity activity, final RequestMsg msg) {
        final Intent data = new Intent().putExtra("resultCode", answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE_PAY, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    Log.e("PayPlugin", "pay result for " + msg + " not delivered", e);
                }
            }
        });
    }
}
