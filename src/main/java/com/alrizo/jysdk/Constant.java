package com.alrizo.jysdk;

public class Constant {
    public static String versionStr="2.4.1";
    public static String AUTH="";

    public static class TAG{
        public static final String JY_NativeExpress = "JYSDK--nativeExpress==> ";
        public static final String JY_RewardVideo = "JYSDK--RewardVideo==> ";
        public static final String JY_INTERSTITIAL = "JYSDK--INTERSTITIAL==> ";
        public static final String JY_SPLASH = "JYSDK--SPLASH==> ";
        public static final String JY_BANNER = "JYSDK Banner==> ";
        public static final String JY_DOWNLOAD = "JYSDK--Download==> ";
        public static final String JY_CLICK = "JYSDK--CLICK==> ";
        public static final String JY_NET = "JYSDK--NET==> ";
        public static final String INIT = "JYSDK--INIT==> ";
        public static final String JY_AD_CALLBACK = "JYSDK Ad Callback==> ";
        public static final String JY_DEVICE_PARAMS = "JYSDK  DeviceParams==> ";
        public static final String WEB = "JYSDK-WEB==> ";
        public static final String FILE_MANAGER = "JYSDK--FileManager==> ";


    }
    public static class SP{
        public static final String CONFIG = "config";
        public static final String CONFIG_TIME = "config_time";
    }

    //错误码
    public static final int ERROR_GET_AD_FAIL = 10000;
    public static final int ERROR_CONFIG_ERROR = 10003;
    public static final int ERROR_NETWORK_ERROR = 10001;
    public static final int ERROR_UN_KNOW = 10002;

    /**
     * 错误码解释
     */
    public static final String ERROR_GET_AD_FAIL_ERROR="ad response is empty";
    public static class Message{
        public static final int MESSAGE_ERROR = 0x112;
        public static final int MESSAGE_REFRESH_AD = 0x113;
    }
}
