package com.alrizo.jysdk.util;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtils {

    /**
     * 下载地址的文件名（路径最后一段）；取不到时用地址的 MD5 加 .apk
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? MD5.getMD5Str(url) + ".apk" : name;
    }
}
