package com.alrizo.adsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigManager {


    public static final String OFFICIAL_DPS_ID = "0";
    public static final String GDT_DPS_ID = "1";
    public static final String BD_DPS_ID = "2";
    public static final String WANGYI_DPS_ID = "3";


    volatile ConfigBean mConfigBean;
    private volatile HashMap<String, ArrayList<ConfigBean.SlotListBean>> map = new HashMap<>();
    private volatile HashMap<String, Integer> mLastAdIndex = new HashMap<>();


    public static ConfigManager getInstance() {
        return ConfigManager.Holder.INSTANCE;
    }

    public static class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {

    }

    public void loadConfig() {
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String config_url = API.getConfigURL();
                    String body = "";
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(config_url, body);
                    mConfigBean = ConfigBean.fromJSON(result);
                    configPosId();
                } catch (Exception e) {
                    JyLog.e("JYSDK--INIT==> fail" + e.getMessage());
                }
            }
        });
    }

    final void configPosId() {
        List<ConfigBean.SlotListBean> config = mConfigBean.slot_list;
        if (config == null) {
            return;
        }
        for (ConfigBean.SlotListBean bean : config) {
            if (TextUtils.isEmpty(bean.id)) {
                continue;
            }
            ArrayList<ConfigBean.SlotListBean> lstChannels = map.get(bean.id);
            if (lstChannels == null) {
                lstChannels = new ArrayList<>();
                map.put(bean.id, lstChannels);
            }
            lstChannels.add(bean);
        }
    }


    public ArrayList<ConfigBean.SlotListBean> slotListBeans(String posID) {
        return map.get(posID);
    }


    /**
     * 获取配置项
     */
    public ConfigBean.SlotListBean getSlotBean(String posID) {
        ArrayList<ConfigBean.SlotListBean> arrayList = map.get(posID);
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        return arrayList.get(0);
    }


    private boolean isInitBU = false;

    /**
     * 初始化穿山甲建议在启动页进行初始化
     */
    public void initBUAD(Context context, String buAppId) {
        if (context == null) {
            JyLog.e("JYSDK--INIT==> application is null");
            return;
        }
        if (!isInitBU) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(buAppId)
                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName("示例应用")
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                            .supportMultiProcess(true)    //是否支持多进程
                            .build());
            isInitBU = true;

        }
    }

    public void fakeApplicationID(String appID) {
    }
}
