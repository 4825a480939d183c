package com.alrizo.jysdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.util.JyLog;

import java.util.LinkedList;

/**
 * 记录已拉起安装的广告 apk 及其包名，系统广播该包装好时上报它的安装完成
 */
public class ApkInstallManager {
    private static final ApkInstallManager INSTANCE = new ApkInstallManager();

    private final LinkedList<AdvBean.SeatbidBean.BidBean> mBids = new LinkedList<>();
    private final LinkedList<URLReplaceParams> mParams = new LinkedList<>();
    private final LinkedList<String> mPackages = new LinkedList<>();
    private boolean mStarted;

    public static ApkInstallManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addInstall(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params, String apkPath) {
        PackageInfo info = JYSDK.app.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        mPackages.add(info != null ? info.packageName : null);
        mBids.add(bidBean);
        mParams.add(params);
    }

    public synchronized void startApkInstallReceiver() {
        if (mStarted) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        JYSDK.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JyLog.d(Constant.TAG.JY_DOWNLOAD + "installed " + intent.getData());
                installed(intent.getData().getSchemeSpecificPart());
            }
        }, filter);
        mStarted = true;
    }

    final synchronized void installed(String packageName) {
        int i = mPackages.indexOf(packageName);
        if (i < 0) {
            return;
        }
        mPackages.remove(i);
        AdvEventManager.asyncApkInstallEnd(mBids.remove(i), mParams.remove(i));
    }
}
