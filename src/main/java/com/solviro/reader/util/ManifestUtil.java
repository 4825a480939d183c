package com.solviro.reader.util;

import android.content.Context;

public class ManifestUtil {

    /**
     * 渠道名，取自meta-data UMENG_CHANNEL，未配置时为空串
     */
    public static String getChannel(Context context) {
        return MetaDataUtil.getString(context, "UMENG_CHANNEL");
    }
}
