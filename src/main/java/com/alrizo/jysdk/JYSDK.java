package com.alrizo.jysdk;

import android.app.Application;
import android.content.Context;

import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.location.JYLocationManager;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.video.jzvd.JZUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 系统初始化类
 */
public class JYSDK {

    public static Application app;
    public static String APP_ID = "";
    public static String APP_KEY="";
    public static String UA_KEY="";

    public static void init(Application application, String appId, String appKey) {
        if (application == null) {
            JyLog.e(Constant.TAG.INIT + "application is null");
        }
        app = application;
        UA_KEY= PhoneInfoUtils.getUserAgent(app);
        APP_ID = appId;
        APP_KEY=appKey;
        Constant.AUTH=app.getPackageName()+".fileprovider";
        //创建配置拉取管理器
        ConfigManager.getInstance().loadConfig();
        //清理文件夹
        FileManager.cleanFiles(app);
        //初始化文件管理器
        initFileManager();
        //开启GPS获取
        initLocationManager();
        //清除全部播放进度
        JZUtils.clearSavedProgress(app,null);
        //开启广播接收器
        initReceiver();


    }



    private static void initReceiver() {
        // 开启全局下载器接收器
        ApkInstallManager.getInstance().startApkInstallReceiver();
    }


    private static void initFileManager() {
        FileManager.init(app);
    }

    private static void initLocationManager() {
        JYLocationManager.getInstance().getGeoASync();
    }

    public static void dynamicMethod(Context context){
        String str;
        String dexPath=context.getExternalCacheDir().toString()+ File.separator+"sdk_dex.jar";
        File locDexFile=context.getDir("dex", 0);
        JyLog.d("Dynamic dexPath:"+dexPath+" dexOutputDir:"+locDexFile.getAbsolutePath());
        ClassLoader loader = new DexClassLoader(dexPath, locDexFile.getAbsolutePath(),
                null, context.getClassLoader());
        try {
            Class cls = loader.loadClass("com.alrizo.jysdk.ShowString");
            IShowString iShowString = (IShowString) cls.newInstance();
            str = iShowString.getString();
            if (str!=null)
                JyLog.d("Dynamic iShowString.getString() result:"+str);
        } catch (Exception e) {
            e.printStackTrace();
            JyLog.d("Dynamic iShowString is null");
        }
    }
}
