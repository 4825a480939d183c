package com.solviro.reader.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.constant.Constants;

public class UiUtils {

    /**
     * 登录页底部的“同意《用户协议》和《隐私政策》”，点击书名号部分打开对应网页
     */
    public static void createLoginAgreeText(final Activity activity, TextView textView) {
        if (activity == null || textView == null) {
            return;
        }
        textView.setText("登录即代表您已阅读并同意");
        textView.append(link(activity, "《用户协议》", Constants.ANDROID_URL_AGREEMENT, "注册协议"));
        textView.append("和");
        textView.append(link(activity, "《隐私政策》", Constants.ANDROID_URL_PRIVACY, "隐私政策"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static SpannableString link(final Activity activity, String text, final String url, final String title) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb(activity, url, title);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.orange_main));
                ds.setUnderlineText(false);
            }
        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
