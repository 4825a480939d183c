package com.alrizo.jysdk.manager;

import android.content.Context;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.util.JyLog;

import java.io.File;

/**
 * SDK 的缓存目录：视频与 apk 下载到这里
 */
public class FileManager {
    private static File sCacheDir;

    public static void init(Context context) {
        sCacheDir = dir(context);
        if (!sCacheDir.exists() && !sCacheDir.mkdirs()) {
            JyLog.e(Constant.TAG.FILE_MANAGER + "mkdirs fail " + sCacheDir);
        }
    }

    /**
     * 清空缓存目录里上次留下的文件
     */
    public static void cleanFiles(Context context) {
        File[] files = dir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                JyLog.w(Constant.TAG.FILE_MANAGER + "delete fail " + file);
            }
        }
    }

    public static String getCacheDir() {
        return sCacheDir.getAbsolutePath();
    }

    public static String getCacheFile(String fileName) {
        return new File(sCacheDir, fileName).getAbsolutePath();
    }

    private static File dir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "jysdk");
    }
}
