/*
 * Boots the reader process and serves as its shared state holder. onCreate publishes a static
 * context and instance, restores the login state (cookie, user id, device id, push ids and visitor
 * flag) from ConfigService into fields, builds the device digest, registers a connectivity
 * receiver and records the version code. Third-party SDKs start only through
 * initThirdPartySdkAfterPrivacy, once the first-start flag has been cleared, and a static flag
 * makes them start at most once. Login and logout rewrite the persisted ConfigService keys, reset
 * the in-memory fields and announce the change through "local_notify" broadcasts and delayed
 * service-check broadcasts. The remaining methods are helpers for network state, storage paths,
 * channel metadata and version info, which other code reaches through getInstance().
 */
package com.solviro.reader.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solviro.reader.R;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.push.PushUtil;
import com.solviro.reader.push.UmengManager;
import com.solviro.reader.service.UploadBookMarkAllService;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.ImageFileNameGenerator;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.OkHttp3Downloader;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alrizo.jysdk.JYSDK;
import com.spreada.utils.chinese.ZHConverter;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * The class is also the Handler.Callback for its own handler field, so messages sent to that
 * handler arrive in handleMessage on the main thread.
 */
@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class ReaderApplication extends MultiDexApplication implements Handler.Callback {

    private static final int PER_SEND_COUNT = 10;
    private final static String TAG = "ReaderApplication";
    /**
     * ConfigService key under which getDeviceUUid stores the generated random device id.
     */
    private final String DEVICE_UUid = "DeviceUUid";
    protected SharedPreferences sharedPreference;
    protected int statusBarHeight;
    protected String deviceId;
    /**
     * MD5 digest built by setDeviceInfo and sent as the "inf" cookie by getHttpCookies. It stays
     * empty when the site type matches no case.
     */
    protected String info = "";
    public boolean isDebug = true;
    private String cookiesStr;//请求接口的cookies值
    private int userId;
    /**
     * Set in onCreate, so getContext returns null before the application has been created.
     */
    private static Context context;
    private static ReaderApplication instance;// 单例模式
    /**
     * Held only in memory, by reference, so it is lost when the process dies.
     */
    Bundle readInstanceState;
    Handler handler;
    /**
     * Id bound used by handleMessage when a send result arrives. It is reset to 0 on both success
     * and failure.
     */
    private int sendMaxId;
    private boolean visitor;//是否是游客登陆
    private String bdId;
    private String bcId;

    /**
     * Static so the guard holds for the whole process, not just for one instance.
     */
    private static boolean thirdPartyInit;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so that NetModel sees every activity lifecycle event from the first
        // activity on.
        registerActivityLifecycleCallbacks(new NetModel());
        // Both statics must be set before updateVersion runs below, because getVersionCode reaches
        // getPackageInfo, which goes through getInstance().
        ReaderApplication.context = getApplicationContext();
        ReaderApplication.instance = this;
        // Built here on the main thread, so handleMessage always runs on the main looper.
        handler = new Handler(this);
        sendMaxId = 0;
        sharedPreference = getSharedPreferences("config", MODE_PRIVATE);

        LogUtil.setDebug(false);
        LogUtil.setSaveLog(false);

        // Restores the session that saveLoginUserInfoToDB persisted, so the user stays logged in
        // across process restarts.
        setCookiesStr(ConfigService.getStringValue("cookie"));
        setUserId(ConfigService.getIntValue("userId"));
        setDeviceId(ConfigService.getStringValue("deviceId"));
        setBdId(ConfigService.getStringValue("bd-userId", ""));
        setBcId(ConfigService.getStringValue("bd-channelId", ""));
        setVisitor(ConfigService.getBooleanValue("visiterLogin"));
        setDeviceInfo();
        // Listens for connectivity changes for the life of the process; see networdNotice for what
        // a reconnect triggers.
        registerReceiver(networdNotice, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Stays 0 until some caller has stored "config_status_bar_height".
        statusBarHeight = ConfigService.getIntValue("config_status_bar_height");
        updateVersion();

        /*调试模式*/
        ConfigService.saveValue("config_debug", true);
        if (ConfigService.getBooleanValue("config_save_log")) {
            ConfigService.saveValue("config_debug", true);
        }

        // On a first launch hasAgreePrivacy is false and nothing starts here, so the privacy flow
        // must call this method again after the user agrees.
        initThirdPartySdkAfterPrivacy();
    }

    public boolean hasAgreePrivacy(){
        // The fallback of true makes a fresh install count as "not agreed". Only a stored false
        // for "config_is_first_start" counts as agreement.
        return !ConfigService.getBooleanValue("config_is_first_start",true);
    }
    public synchronized void initThirdPartySdkAfterPrivacy(){
        // The flag is set before any SDK starts, so a second call does nothing even if one of the
        // initialisers below threw. The synchronized keyword stops two threads from both passing
        // the check.
        if(!thirdPartyInit && hasAgreePrivacy()){
            thirdPartyInit = true;
            Fresco.initialize(this);
            initImageLoader(this);
            initPicasso();
            ZHConverter.init(getContext());
            initUmeng();
            initJY_AD();
        }
    }

    private void initUmeng() {
    }
    /**
     * Any exception from the ad SDK is logged and swallowed, so a failed ad init does not abort
     * startup.
     */
    private void initJY_AD(){
        /*初始化广告SDK*/
        try {
            JYSDK.init(instance, "YOUR_JY_APP_ID", "YOUR_JY_APP_SECRET");
        } catch (Exception e) {
            LogUtil.logd("application", "jy_sdk_catch:" + e.toString());
        }
    }
    /**
     * Application context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 用户登录来源
     */
    public EnumThirdpartType getFromType() {
        // The stored int is narrowed to a byte before the lookup, so values outside -128..127 wrap
        // around; for example, 256 becomes 0.
        int val = ConfigService.getIntValue("fromType");
        EnumThirdpartType type = EnumThirdpartType.getEnum((byte) val);
        return type;
    }

    /**
     * 是否绑定过手机
     */
    public boolean isBindedMobile() {
        // Despite its name, "phoneNum" holds a boolean, written by saveLoginUserInfoToDB from the
        // login JSON's "mobile" field.
        return ConfigService.getBooleanValue("phoneNum", false);
    }

    /**
     * 是否是游客登陆
     */
    public boolean isVisitor() {
        return this.visitor;
    }

    /**
     * Changes only the in-memory flag. The persisted "visiterLogin" value is loaded in onCreate
     * and removed by logout.
     */
    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader(Context context) {
        // The cache directory is created under the app's own cache storage, at the path given by
        // getImageLoaderCacheDirName.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, getImageLoaderCacheDirName());
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha. Both empty URIs and failed loads show the default cover.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_cover)
                .showImageOnFail(R.drawable.default_cover)
                .build();
        // Declared as an empty anonymous subclass so that it can be instantiated.
        BaseDiskCache baseDiskCache = new BaseDiskCache(cacheDir) {
        };
        // Sets up to 4 loader threads, a 12 MB memory cache (12 * 1024 * 1024 = 12,582,912 bytes),
        // 500 MB and 2000 files for the disk cache, and file names from ImageFileNameGenerator.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(12 * 1024 * 1024)
                .diskCacheSize(500 * 1024 * 1024)
                .diskCache(baseDiskCache)
                .diskCacheFileNameGenerator(new ImageFileNameGenerator())
                .diskCacheFileCount(2000)
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
    }

    public String getImageLoaderCacheDirName() {
        return Constants.CONFIG_FOLDER + File.separator + "imageloader_cache";
    }

    /**
     * 初始化Picasso
     */
    public void initPicasso() {
        // With external storage mounted, Picasso downloads through OkHttp with 15-second connect
        // and read timeouts and a 100 MB response cache; otherwise it uses Picasso's default
        // downloader. setSingletonInstance throws if a singleton already exists, which
        // thirdPartyInit prevents.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // getPicassoCacheDir resolves to the internal files directory, so the cache itself
            // does not live on external storage.
            File cacheDir = new File(getPicassoCacheDir());
            OkHttpClient okHttpClient =
                    new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS)
                            .readTimeout(15000, TimeUnit.MILLISECONDS)
                            .cache(new Cache(cacheDir, 100 * 1024 * 1024)).build();
            Picasso picasso =
                    new Picasso.Builder(this).downloader(new OkHttp3Downloader(okHttpClient))
                            .build();
            Picasso.setSingletonInstance(picasso);
        } else {
            Picasso picasso = new Picasso.Builder(this).build();
            Picasso.setSingletonInstance(picasso);
        }
    }

    public String getPicassoCacheDir() {
        return getUserSdCardPath() + File.separator + "picasso_cache";
    }

    /**
     * 获取Wifi渠道推广的bookId
     */
    public int getRecommendBookId() {
        // Returns 0 unless the WIFI_EXTENSION flag is set and the channel has at least three
        // "_"-separated parts. For channel "wifi_x_123_45", str[2] is "123" and the book id is
        // 123.
        int bookId = 0;
        if (isWIFIExtension()) {
            try {
                String channel = ManifestUtil.getChannel(this);
                if (StringUtil.strNotNull(channel)) {
                    String[] str = channel.split("_");
                    if (str.length >= 3) {
                        bookId = StringUtil.str2Int(str[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bookId;
    }

    /**
     * 获取Wifi渠道推广的章节Id
     */
    public int getRecommendBookChapterId() {
        // Same parsing as getRecommendBookId, but it needs at least four parts and takes the
        // fourth. For "wifi_x_123_45" the chapter id is 45; for "wifi_x_123" it is 0.
        int chapterId = 0;
        if (isWIFIExtension()) {
            try {
                String channel = ManifestUtil.getChannel(this);
                if (StringUtil.strNotNull(channel)) {
                    String[] str = channel.split("_");
                    if (str.length >= 4) {
                        chapterId = StringUtil.str2Int(str[3]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapterId;
    }

    /**
     * The argument is ignored. The result is the persisted random UUID, not a hardware identifier.
     */
    public String getImei(String s) {
        // 记录设备号
        return getDeviceUUid();
    }

    private String getDeviceUUid() {
        // A UUID is generated only when none is stored, then saved, so later calls return the same
        // value until the stored config is cleared.
        String uid = ConfigService.getStringValue(DEVICE_UUid, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            ConfigService.saveValue(DEVICE_UUid, uid);
        }
        return uid;
    }

    private void updateVersion() {
        // A stored -1 marks the first run with no recorded version: the current code is saved and
        // every chapter book is deleted. On an upgrade (for example, 5 stored and 6 now) only the
        // new code is saved. An equal or lower code changes nothing.
        int lastV = ConfigService.getIntValue("v", -1);
        int nowV = getVersionCode();
        if (lastV == -1) {
            ConfigService.saveValue("v", nowV);
            ChapterService.delBookAll();
            LogUtil.logd("updateVersion", "delBookAll");
        } else {
            if (lastV < nowV) {
                LogUtil.logd("updateVersion", "saveVersion");
                ConfigService.saveValue("v", nowV);
            } else {
                LogUtil.logd("updateVersion", "not");
            }
        }
    }

    public String getHttpCookies() {
        LogUtil.logi(TAG, "inf=" + info);
        // Builds "inf=<digest>;<cookies>;". With info "ab" and cookies "sid=1" the result is
        // "inf=ab;sid=1;"; with no cookies it is "inf=ab;;".
        return "inf=" + info + ";" + getCookiesStr() + ";";
    }

    @SuppressLint("MissingPermission")
    public void setDeviceInfo() {
        // 使用固定字符串生成设备信息摘要
        final String m_szAndroidID = "m_szAndroidID";
        // Each site type concatenates fixed strings in its own order, some with a site-specific
        // prefix, and stores their MD5 in info. The default case leaves info unchanged.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                String IMEI = "IMEI";
                String macAddress = "macAddress";
                LogUtil.logi(TAG, "inf===============" + IMEI + "      " + macAddress
                        + "          " + m_szAndroidID);
                info = IMEI + macAddress + m_szAndroidID;
                info = MD5.MD5(info);
                break;
            case RUO_CHU:
                IMEI = "IMEI";
                macAddress = "macAddress";
                LogUtil.logi(TAG, "inf===============" + IMEI + "      " + macAddress
                        + "          " + m_szAndroidID);
                info = "oblaren" + m_szAndroidID + macAddress + IMEI;
                info = MD5.MD5(info);
                break;
            case RUO_XIA:
                IMEI = "IMEI";
                macAddress = "macAddress";
                info = "evlario" + m_szAndroidID + macAddress + IMEI;
                info = MD5.MD5(info);
                break;
            case SN_DREAM:
                IMEI = "IMEI";
                macAddress = "macAddress";
                info = "welsanex" + m_szAndroidID + macAddress + IMEI;
                info = MD5.MD5(info);
                break;
            case ZHANG_WEN:
                IMEI = "IMEI";
                macAddress = "macAddress";
                info = "zhangwen" + m_szAndroidID + macAddress + IMEI;
                info = MD5.MD5(info);
                break;

            default:
                break;
        }
    }

    public String getDeviceInfo() {

        return info;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.logd(TAG, "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logd(TAG, "onTerminate");
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    /**
     * Keeps the caller's Bundle object itself, so later changes by the caller show through
     * getReadInstanceState.
     */
    public void saveReadInstanceState(Bundle bundle) {
        this.readInstanceState = bundle;
    }

    public Bundle getReadInstanceState( ) {
        return this.readInstanceState ;
    }

    public String getCookiesStr() {
        // Never returns null, so getHttpCookies never writes "null" into the header.
        if (cookiesStr == null) {
            return "";
        }
        return cookiesStr;
    }

    public void setCookiesStr(String cookiesStr) {
        this.cookiesStr = cookiesStr;
    }

    /**
     * 判断网络状态
     */
    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network and an active but not yet connected network both count as offline.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Returns "wifi" for Wi-Fi, the radio subtype name (such as "LTE") for mobile, and "" for no
     * network or any other network type.
     */
    public String getSubtype() {
        String subtype = "";
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            subtype = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            subtype = networkInfo.getSubtypeName();
        }
        return subtype;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about the mobile network by type, so it can report true even when Wi-Fi is the
        // active network.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static boolean isSdcardExisting() {
        boolean isExisting = false;
        String sdcardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount reports false.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED))
            isExisting = true;

        return isExisting;
    }

    public String getCachePath() {

        // Prefers the external cache directory, but falls back to the internal cache when
        // getExternalCacheDir returns null, even if storage is mounted.
        if (isSdcardExisting()) {
            File extDir = getExternalCacheDir();
            if (extDir != null) {
                return extDir.getAbsolutePath();
            }
        }

        return getCacheDir().getAbsolutePath();
    }

    /**
     * Despite its name, this returns the internal files directory, exactly as getBasePath does.
     */
    public String getUserSdCardPath() {
        return getBasePath();
    }

    public String getBasePath() {
        return getFilesDir().getAbsolutePath();
    }

    /**
     * @return 获取tts文件路径
     */
    public String getTTSPath() {
        // Uses the external storage root when mounted; otherwise it falls back to the internal
        // files directory.
        if (isSdcardExisting()) {
            File extDir = Environment.getExternalStorageDirectory();
            if (extDir != null) {
                return extDir.getAbsoluteFile().getAbsolutePath();
            }
        }
        return getFilesDir().getAbsolutePath();
    }

    public File getBaseFile() {
        return new File(getBasePath());
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }

    public void logout() {
        this.logout(false);
    }

    /**
     * Signs the user off analytics and push, removes the persisted user keys, blanks the cookie
     * and "dd", then clears the in-memory device id, cookie and user id, so userIsLogin turns
     * false at once.
     */
    public void logout(boolean switchScreen) {
        MobclickAgent.onProfileSignOff();
        PushUtil.cleanUserAlias();
        ConfigService.remove("userName", "userIcon", "userId", "visiterLogin", "phoneNum", "config_bind_wifi", "config_bind_A8", "fromType", "config_channel",
                "userIsVip", "userVipDay","phone_sex","phone_preference","phone_birth","phone_sign");

        ConfigService.saveValue("cookie", "");
        ConfigService.saveValue("dd", "");
        setDeviceId("");
        setCookiesStr("");
        userId = 0;
        // Stops the check service before the book records are deleted below.
        sendRestartCheckTaskBroadCast(EnumServiceType.STOP);

        BookService.delBookAll(switchScreen);
        ComicService.delBookAll(switchScreen);

        // LOGOUT is broadcast only after the stores are cleared, so receivers see the logged-out
        // state.
        Intent notifyIntent = new Intent("local_notify");
        notifyIntent.putExtra("type", EnumLocalTType.LOGOUT.getValue());
        sendBroadcast(notifyIntent);


        //清缓存
        StringHelper.deleteCache();
    }

    /**
     * Resets the local book folder before saving the user, so files of the previous account do not
     * carry over.
     */
    public void login(JSONObject data) {
        String bookPath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookPath);
        // create new
        FileUtil.mkdirs(bookPath);
        JsonUtil.getString(data, "userId");

        // Must run before the broadcasts below, so receivers find the new user id and cookie
        // already stored.
        saveLoginUserInfoToDB(data);

        // A visitor reloads the shelf from the local database; a registered user reloads it from
        // the network.
        if (!isVisitor()) {
            ////更新本地书架
            Intent notifyIntent = new Intent("local_notify");
            notifyIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_NET.getValue());
            sendBroadcast(notifyIntent);
        } else {
            ////更新本地书架
            Intent notifyIntent = new Intent("local_notify");
            notifyIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            sendBroadcast(notifyIntent);
        }

        //登录后重启检查任务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(
                        EnumServiceType.RESTART);
            }
        }, 300);
        startService(new Intent(this, UploadBookMarkAllService.class));

        UmengManager.setUserAlias();

        MobclickAgent.onProfileSignIn(JsonUtil.getString(data, "userId"));
        // LOGIN is broadcast last, after the shelf reload request, the service restart and the
        // push alias update.
        Intent notifyIntent = new Intent("local_notify");
        notifyIntent.putExtra("type", EnumLocalTType.LOGIN.getValue());
        sendBroadcast(notifyIntent);
    }

    /**
     * 保存登录用户信息
     */
    private void saveLoginUserInfoToDB(JSONObject user) {
        final String name = JsonUtil.getString(user, "name");
        JsonUtil.getString(user, "money");
        final String icon = JsonUtil.getString(user, "icon");
        int from = JsonUtil.getInt(user, "from");
        int userId = JsonUtil.getInt(user, "userId");
        boolean isBindMobile = JsonUtil.getBoolean(user, "mobile");

        String bookPath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookPath);
        // create new
        FileUtil.mkdirs(bookPath);
        // Persists whatever cookie is in memory, so setCookiesStr must have been given the new
        // session cookie before login is called.
        String cookie = ReaderApplication.getInstance().getCookiesStr();
        ConfigService.saveValue("cookie", cookie);
        ConfigService.saveValue("userName", name);
        ConfigService.saveValue("userIcon", icon);
        ConfigService.saveValue("userId", userId);
        ConfigService.saveValue("fromType", from);
        ConfigService.saveValue("phoneNum", isBindMobile);
        // Updates the in-memory id too, so userIsLogin reflects the new login without a restart.
        this.userId = userId;
        LogUtil.logd(TAG, "登陆成功userId=" + userId);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getMyUserId() {
        // Logs on every call, including each userIsLogin check.
        LogUtil.loge("userId", "userId:"+userId);
        return userId;
    }

    public boolean userIsLogin() {
        // A user id of 0 is the logged-out state; logout sets it and onCreate restores it from
        // config.
        return getMyUserId()!=0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 是否是WiFi渠道推广
     */
    public boolean isWIFIExtension() {
        boolean isWifiExtension = false;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false when the key is absent from the manifest metadata.
            isWifiExtension = appInfo.metaData.getBoolean("WIFI_EXTENSION");
            LogUtil.logd("", "---->WiFi渠道推广=" + isWifiExtension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isWifiExtension;
    }

    /**
     * 是否是ASO渠道推广
     */
    public boolean isASOExtension() {
        boolean isAsoExtension = false;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            isAsoExtension = appInfo.metaData.getBoolean("ASO_EXTENSION");
            LogUtil.logd("", "---->ASO渠道推广=" + isAsoExtension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isAsoExtension;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        Object responseResult = msg.obj;
        // Only the string "true" counts as success; then messages are deleted using sendMaxId.
        // Either way sendMaxId returns to 0. Returning false lets the Handler's own handleMessage
        // run as well.
        if ("true".equals(responseResult)) {
            LocalMsgService.delGEMsgId(sendMaxId);
            sendMaxId = 0;
        } else {
            sendMaxId = 0;
        }
        return result;
    }

    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public boolean isRunningForeground() {
        String packageName = getPackageName();
        String topActivityName = getTopActivityName(this);
        boolean isRunningForeground = false;
        // The app counts as foreground only if the top activity's class name begins with the
        // package name. For example, "com.solviro.reader.ui.MainActivity" matches package
        // "com.solviro.reader".
        if (packageName != null && topActivityName != null && topActivityName.startsWith(packageName)) {
            isRunningForeground = true;
        }
        return isRunningForeground;
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Only the single top task is requested. A null or empty list leaves the name null, which
        // isRunningForeground treats as "not foreground".
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    private BroadcastReceiver networdNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change that leaves a connected network triggers work: a check-task restart
            // and a chapter pre-download, each broadcast after 500 ms.
            if (isNetworkConnected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 10000);
                sendRestartCheckTaskBroadCast(EnumServiceType.RESTART, 500);
                sendPreDownloadChapterBroadCast(500);
            }
        }

    };

    /**
     * 根据网络状态判断是否显示图片
     */
    public boolean showImage() {
        // With no network at all, images are allowed, since only local or cached images can load.
        // On Wi-Fi they always show. On mobile data they follow "config_show_image", whose
        // fallback is true.
        boolean hasNetWork = isNetworkConnected();
        if (!hasNetWork) {
            return true;
        }
        boolean isWifi = isWifiConnected();
        boolean mImageShow = ConfigService.getBooleanValue("config_show_image", true);

        if (!isWifi && !mImageShow) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回基础内容
     */
    public String getHandSetInfo() {
        // Produces a single line such as
        // "model:X,release:9,versionName:1.2,versionCode:12,channel:c,connectType:wifi,size:1080x1920".
        StringBuilder sb = new StringBuilder();
        sb.append("model:").append(android.os.Build.MODEL).append(",");
        sb.append("release:").append(Build.VERSION.RELEASE).append(",");
        sb.append("versionName").append(":").append(getVersionName()).append(",");
        sb.append("versionCode:").append(getVersionCode()).append(",");
        sb.append("channel:").append(getChannel()).append(",");
        sb.append("connectType:").append(getSubtype()).append(",");
        sb.append("size:").append(getDisplayWidth()).append("x").append(getDisplayHeight());
        return sb.toString();
    }

    /**
     * A delay of 0 still posts the broadcast to the main looper, so it goes out after the current
     * main-thread work finishes.
     */
    public void sendRestartCheckTaskBroadCast(EnumServiceType type) {
        this.sendRestartCheckTaskBroadCast(type, 0);
    }

    public void sendRestartCheckTaskBroadCast(final EnumServiceType type, int time) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("intent_filter_service_check");
                // A null type is sent as RESTART, so receivers always find a "type" extra.
                if (type != null) {
                    intent.putExtra("type", type.getValue());
                } else {
                    intent.putExtra("type", EnumServiceType.RESTART.getValue());
                }
                sendBroadcast(intent);
            }
        }, time);
    }
    /**
     * Same as sendRestartCheckTaskBroadCast, except for the broadcast action.
     */
    public void sendRestartCheckTaskBroadCastYoung(final EnumServiceType type, int time) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("intent_filter_service_check_young");
                if (type != null) {
                    intent.putExtra("type", type.getValue());
                } else {
                    intent.putExtra("type", EnumServiceType.RESTART.getValue());
                }
                sendBroadcast(intent);
            }
        }, time);
    }
    /**
     * Carries no extras; receivers get only the "intent_filter_pre_download" action, after the
     * given delay in milliseconds.
     */
    public void sendPreDownloadChapterBroadCast(int time) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("intent_filter_pre_download");
                sendBroadcast(intent);
            }
        }, time);
    }

    /**
     * 获得版本号
     */
    public int getVersionCode() {
        PackageInfo pi = getPackageInfo();
        // Returns 0 when the package info lookup fails.
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName() {
        PackageInfo pi = getPackageInfo();
        // Returns "" when the package info lookup fails.
        return pi == null ? "" : pi.versionName;
    }

    public static PackageInfo getPackageInfo() {
        try {
            // Goes through the static instance, so this works only after onCreate has set it.
            ReaderApplication app = ReaderApplication.getInstance();
            Context context = app.getApplicationContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannel() {
        // The channel comes from the manifest through ManifestUtil and is read again on every
        // call.
        String channel = ManifestUtil.getChannel(ReaderApplication.getInstance()
                .getApplicationContext());
        return channel;
    }

    public boolean youngMode() {
        // Read from ConfigService on each call; nothing here caches the young-mode flag.
        return ConfigService.getBooleanValue("config_young_mode");
    }
}
