package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alrizo.jysdk.Constant;

import java.io.File;

public class ApkUtils {

    /**
     * 打开系统安装界面安装下载好的 apk（7.0 起经 FileProvider 共享文件）
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            JyLog.w(Constant.TAG.JY_DOWNLOAD + "apk not found " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, Constant.AUTH, file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (RuntimeException e) {
            JyLog.e(Constant.TAG.JY_DOWNLOAD + "install fail " + e);
        }
    }
}
