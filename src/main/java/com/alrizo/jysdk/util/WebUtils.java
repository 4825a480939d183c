package com.alrizo.jysdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrizo.jysdk.Constant;

public class WebUtils {

    /**
     * 用浏览器打开广告的落地页
     */
    public static void openWebView(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            JyLog.w(Constant.TAG.WEB + "url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            JyLog.e(Constant.TAG.WEB + "no browser for " + url);
        }
    }
}
