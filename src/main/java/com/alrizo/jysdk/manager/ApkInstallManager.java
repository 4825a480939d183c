package com.alrizo.jysdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.util.JyLog;

import java.util.LinkedList;

/**
 * 记录已拉起安装的广告 apk，系统广播有应用装好时按先后上报安装完成
 */
public class ApkInstallManager {
    private static final ApkInstallManager INSTANCE = new ApkInstallManager();

    private final LinkedList<AdvBean.SeatbidBean.BidBean> mBids = new LinkedList<>();
    private final LinkedList<URLReplaceParams> mParams = new LinkedList<>();
    private boolean mStarted;

    public static ApkInstallManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addInstall(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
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
                installed();
            }
        }, filter);
        mStarted = true;
    }

    final synchronized void installed() {
        if (mBids.isEmpty()) {
            return;
        }
        AdvEventManager.asyncApkInstallEnd(mBids.removeFirst(), mParams.removeFirst());
    }
}
