package com.alrizo.jysdk.util;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
