package com.alrizo.adsdk.common;

import android.content.Context;

import com.alrizo.jysdk.util.JyLog;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginManager {

    public static final String DEX_FILE_NAME = "sdk_dex.jar";

    public static Class getClass(Context context, String strClass) {
        String dexPath = context.getExternalCacheDir().toString() + File.separator + DEX_FILE_NAME;
        File dexOutputDir = context.getDir("dex", 0);
        JyLog.d("Dynamic dexPath:" + dexPath + " dexOutputDir:" + dexOutputDir.getAbsolutePath());
        DexClassLoader loader = new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), null, context.getClassLoader());
        Class clsShowString = null;
        try {
            clsShowString = loader.loadClass(strClass);

        } catch (Exception e) {
            e.printStackTrace();
            JyLog.d("Dynamic iShowString is null");

        }
        return clsShowString;
    }
}
