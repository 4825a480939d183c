/*
 * Hosts the app's main screen: four tab fragments share one container and are switched by hiding
 * every fragment except the chosen one, with tab indexes fixed by the order of the list field.
 * onCreate builds the fragments and registers with EventBus, two broadcast receivers and the
 * shelf-check service binding, all released again in onDestroy. It also starts a version request
 * and a once-a-day promotion dialog. Incoming links go through handleScheme, which may detour
 * through login and be replayed from onActivityResult. The guide-overlay methods form chains in
 * which each step's dismissal starts the next one.
 */
package com.solviro.reader.activity.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.bookstorenew.BookStoreFragmentNew;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.home.welfare.WelfareFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.push.UmengManager;
import com.solviro.reader.service.ADService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.guideComponent.DiscoverComp;
import com.solviro.reader.view.guideComponent.MineComp;
import com.solviro.reader.view.guideComponent.ShelfComp;
import com.solviro.reader.view.guideComponent.StoreChannelEnterGuideComp;
import com.solviro.reader.view.guideComponent.StoreChannelTabsGuideComp;
import com.solviro.reader.view.guideComponent.ToDiscoverComp;
import com.solviro.reader.view.guideComponent.ToMineComp;
import com.solviro.reader.view.guideComponent.ToShelfComp;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用主界面
 * <p/>
 * 请使用EventClick发送点击事件
 * 传入type
 * <p/>
 *
 */
public class HomeActivity extends BaseFragmentActivity implements Handler.Callback,
        ItemsView.IItemsViewListener {

    /**
     * Request code passed to the login screen when a link needs a logged-in user; onActivityResult
     * replays the pending link only for results that carry this code.
     */
    private static final int REQUEST_CODE_LOGIN = 744;

    /**
     * Single lifecycle observer: the setter replaces any earlier one, and onPause, onResume,
     * onStop and onDestroy forward to it only when it is non-null.
     */
    private OnActivityListener onActivityListener;
    private static final String TAG = "HomeActivity";
    /**
     * Latest intent delivered through onNewIntent, kept so that a link interrupted by the login
     * round trip can be replayed; onActivityResult clears it after the replay.
     */
    private Intent newIntent;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always treated as too long ago and only shows the toast.
     */
    private long exitTime = 0;

    public void setOnActivityListener(OnActivityListener onActivityListener) {
        this.onActivityListener = onActivityListener;
    }

    /**
     * Message codes: handleMessage switches on WHAT_VERSION_NEW, WHAT_AD_SHOW and
     * WHAT_TOP_ADVERTISE_SHOW, and the version thread is created with WHAT_VERSION_NEW so that its
     * reply lands in the first case.
     */
    private static final int CHECK_REDAD_END_AD = 4;
    private static final int WHAT_USER_INFO = 2;
    private static final int WHAT_VERSION_NEW = 1;
    private static final int WHAT_AD_SHOW = 3;
    private static final int WHAT_TOP_ADVERTISE_SHOW = 5;
    private static final int WHAT_USE_WEB_TEMPATE = 6;

    /**
     * Kept across dialog clicks so that downloadAPK can see whether an earlier download is still
     * in its task and refuse to start a second one.
     */
    private APKDownloadManager apkDownloadManager;

    private LayoutInflater inflater;

    TabView tabLayout;


    /**
     * Tab-indexed fragments filled by useNative in the order shelf, store, welfare, mine.
     * clickItem, onKeyDown, the EventClick handler and the guide mask clicks all address tabs by
     * these indexes, so changing the order means changing every one of those callers.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    BookStoreFragmentNew bookStoreFragment;

    ShelfFragment shelfFragment;

    private DiscoverFragment discoverFragment;

    private WelfareFragment welfareFragment;

    private MineFragment mineFragment;

    /**
     * Root of the activity layout; the guide steps look up their targets from it, including views
     * that live inside the fragments.
     */
    private View rootView;

    /**
     * When true, a successful login result also opens the invite screen after the pending link is
     * replayed.
     */
    private boolean clickLock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise the platform throws, so
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initStatusBarHeight();
        // Pairs with unregister in onDestroy and lets toBookStore receive EventClick posts on the
        // main thread.
        EventBus.getDefault().register(this);

        rootView = findViewById(R.id.root);
        // Builds and attaches the four fragments before the tab listener is set, so list is
        // already filled when any clickItem call arrives.
        useNative();
        inflater = getLayoutInflater();
        tabLayout = (TabView) findViewById(R.id.tab_layout);
        tabLayout.setListener(this);
        // The start tab is 0, or 3 when the launching intent carries showShelf=true; for the
        // RUO_CHU site type the second setTabSelected call then selects 1 whatever the first
        // chose.
        int startTab = 0;
        boolean showShelf = getIntent().getBooleanExtra("showShelf", false);
        if (showShelf) {
            startTab = 3;
        }
        tabLayout.setTabSelected(startTab);
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            tabLayout.setTabSelected(1);
        }

        // The red-dot views are looked up before redDotReceiver is registered below, so a
        // broadcast never reaches those fields while they are still null.
        redDot_store = tabLayout.findViewById(R.id.imageView_home_dote_store);
        redDot_shelf = tabLayout.findViewById(R.id.imageView_home_dote_shelf);
        redDot_sort = tabLayout.findViewById(R.id.imageView_home_dote_sort);
        redDot_discover = tabLayout.findViewById(R.id.imageView_home_dote_discover);
        redDot_mine = tabLayout.findViewById(R.id.imageView_home_dote_mine);

        // Handles a link or shared text file that launched the activity; links that arrive while
        // it is running come through onNewIntent instead.
        handleScheme(getIntent());

        //注册service check消息监听
        registerReceiver(homeReceiver, new IntentFilter("intent_filter_service_check"));
        // Both receivers and the service binding below are undone in onDestroy. The binding fills
        // checkBinder asynchronously through connection, so checkBinder can still be null for a
        // while after this returns.
        registerReceiver(redDotReceiver, new IntentFilter("intent_filter_red_dot"));
        //绑定书架检查服务
        Intent serviceIntent = new Intent(this, ShelfCheckService.class);
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        ADService.getADfromSerice(this);
        //检查书架弹窗
        checkShelfDialog();

        // Starts the version request; its reply is handled in handleMessage under
        // WHAT_VERSION_NEW.
        initSyncThread();


        UmengManager.setNotifyMessageClickListener();


        LogUtil.logd("flag", "-------------------mipush:" + MiPushClient.getRegId(getApplicationContext()));

    }

    /**
     * Requests the promotion shelf at most once per day and only when the network is connected.
     * The timestamp is written only by showShelfDialog after a dialog is actually shown. A failed
     * request (onFail ignores it) or an empty reply therefore leaves the next launch free to try
     * again.
     */
    private void checkShelfDialog() {
        if (!isNetworkConnected()) return;
        long shelfTime = ConfigService.getLongValue("app_home_dialog_time");

        // 24 * 3600000 ms is 86,400,000 ms, one day, and a stored 0 means never shown. Example:
        // with the dialog shown at time T, a launch at T+23h returns here, while one at T+25h
        // fetches again.
        if (shelfTime == 0 || System.currentTimeMillis() > (shelfTime + 24 * 3600000)) {

        } else {
            return;
        }
        // The query names the shelf key to fetch; the whole JSON reply goes to showShelfDialog on
        // success.
        final String path = "/recommend/shelfs?shelfs=APP_HOME_DIALOG_SOLVIRO";
        new NetModel().doGet(path, new HashMap(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                showShelfDialog(obj);
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Shows a dialog only for the HEI_YAN and RUO_CHU site types, and only when the reply has
     * result=true, a non-empty data array and a non-empty list in its first shelf. Only the first
     * list entry is used, for its image, link, book id and name.
     */
    final void showShelfDialog(JSONObject obj) {
        if (EnumSiteType.HEI_YAN != Constants.SITE_TYPE
                && EnumSiteType.RUO_CHU != Constants.SITE_TYPE) return;
        boolean result = JsonUtil.getBoolean(obj, "result");
        if (!result) return;
        JSONArray jsonArray = JsonUtil.getJSONArray(obj, "data");
        if (jsonArray == null || jsonArray.length() == 0) return;
        JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, 0);
        BaseShelf shelf = new BaseShelf(jsonObject);
        JSONArray shelfcategory = shelf.list;
        if (shelfcategory == null || shelfcategory.length() == 0) return;
        String url = shelfcategory.optJSONObject(0).optString("imageUrl");
        // When imageUrl is empty the code falls back to iconUrlSmall. Without either image it
        // returns before anything is shown, and the daily timestamp stays unsaved.
        if (!StringUtil.strNotNull(url)) {
            url = shelfcategory.optJSONObject(0).optString("iconUrlSmall");
        }
        final String turl = shelfcategory.optJSONObject(0).optString("url");
        final int bookId = shelfcategory.optJSONObject(0).optInt("bookId");
        final String webName = shelfcategory.optJSONObject(0).optString("bookName");

        if (StringUtil.strIsNull(url)) {
            return;
        }
        final HomeShelfDialog dialog = new HomeShelfDialog(this, url);
        // The dialog object is built before this check, but when the inherited isActive flag is
        // false it is never shown and the timestamp is not saved.
        if (!isActive) {
            return;
        }
        dialog.setSureListener(new HomeShelfDialog.SureListener() {
            @Override
            public void onSure() {
                // A non-empty link wins over the book id, and a book id of 0 counts as absent.
                // With neither present, confirming only dismisses the dialog.
                if (!TextUtils.isEmpty(turl)) {
                    ActivityUtils.showWeb(HomeActivity.this, turl, webName);
                } else if (bookId != 0) {
                    ActivityUtils.goBookDetailActivity(HomeActivity.this, bookId);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        long time = System.currentTimeMillis();
        // Saving the time only after show starts the 24-hour window that checkShelfDialog tests.
        ConfigService.saveValue("app_home_dialog_time", time);
    }

    /**
     * Formats the current local date as an eight-digit yyyyMMdd string, printing the raw Date to
     * standard output first.
     */
    private String getNewDate() {
        Date date = new Date();
        System.out.println(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(date);
        return dateString;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("-->onNewIntent被调用");
        // Stored before handling, so that if handleScheme sends the user to log in,
        // onActivityResult replays this intent rather than the one the activity was created with.
        this.newIntent = intent;
        handleScheme(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes an incoming intent. A null intent or missing data URI only logs and returns. For the
     * three app schemes, a web/WebView host opens LotteryActivity (login required) and a
     * gifexchange host opens the gift exchange screen. For any other URI with MIME type
     * text/plain, the file opens in the local reader.
     */
    private void handleScheme(Intent intent) {
        if (intent == null) {
            LogUtil.logd(TAG, "--->intent == null");
            return;
        }
        LogUtil.logd(TAG, "--->getDataString=" + intent.getDataString());
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.logd(TAG, "--->uri == null");
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        String path = uri.getPath();
        System.out.println("--->scheme=" + scheme + ",host=" + host + ",port="
                + port + ",path=" + path);
        // Host matching for the web route ignores case, while gifexchange is compared
        // case-sensitively; the two host checks are independent ifs.
        if ("heiyanapp".equals(scheme) || "ruochuapp".equals(scheme)
                || "ruoxiaapp".equals(scheme)) {
            System.out.println("--->*****app");
            if ("web".equalsIgnoreCase(host)
                    || "WebView".equalsIgnoreCase(host)) {
                if (isLogin()) {
                    /* 获取参数 */
                    String rawUrl = uri.getQueryParameter("Url");
                    LogUtil.logd(TAG, "raw url=" + rawUrl);
                    if (StringUtil.strIsNull(rawUrl)) return;
                    String url = rawUrl;
                    String param = null;
                    String[] urls = rawUrl.split("\\?");
                    if (urls.length > 1) {
                        url = urls[0];
                        param = urls[1];
                    }
                    LogUtil.logd(TAG, "url=" + url + ",param=" + param);
                    Intent it = new Intent(this, LotteryActivity.class);
                    it.putExtra("loadUrl", url);
                    it.putExtra("param", param);
                    startActivity(it);
                } else {
                    // Not logged in: the user goes to login under REQUEST_CODE_LOGIN, and on a
                    // successful result onActivityResult calls handleScheme again with the same
                    // intent.
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                    Toast.makeText(this, R.string.login_please, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if ("gifexchange".equals(host)) {
                Log.i("WZ", "gifexchange");
                Intent it = new Intent(this, GiftExchangeActivity.class);
                startActivity(it);
            }
        } else {
            System.out.println("--->type=" + intent.getType());
            // The URI string is passed to the reader and also used as the local bookmark key, so a
            // saved chapter id and position resume the book where it was left.
            if ("text/plain".equals(intent.getType())) {
                Intent readIntent = new Intent(this, LocalReadActivity.class);
                readIntent.putExtra("bookUri", uri.toString());
                BookmarkLocal bookmarkLocal = LocalBookmarkService.getBookmark(uri.toString());
                if (bookmarkLocal != null) {
                    readIntent.putExtra("chapterId", bookmarkLocal.getChapterId());
                    readIntent.putExtra("position", bookmarkLocal.getPosition());
                }
                startActivity(readIntent);
            }
        }
    }

    /**
     * Creates any missing fragment and hands the store fragment the storeIndex extra from the
     * launching intent. All four are then added to the same container in one transaction, with
     * only the store fragment shown. The arguments are set before the fragment is added.
     * commitAllowingStateLoss avoids the exception a plain commit throws after the state has been
     * saved.
     */
    private void useNative() {
        if (bookStoreFragment == null) {
            bookStoreFragment = new BookStoreFragmentNew();
        }

        int storeIndex = getIntent().getIntExtra("storeIndex", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("storeIndex", storeIndex);
        bookStoreFragment.setArguments(bundle);


        if (shelfFragment == null) {
            shelfFragment = new ShelfFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (welfareFragment == null) {
            welfareFragment = new WelfareFragment();
        }

        // This add order defines the tab indexes used everywhere else: 0 shelf, 1 store, 2
        // welfare, 3 mine.
        list.add(shelfFragment);
        list.add(bookStoreFragment);
        list.add(welfareFragment);
        list.add(mineFragment);
        transaction.add(R.id.layout_home_contaner, list.get(0)).hide(list.get(0));
        transaction.add(R.id.layout_home_contaner, list.get(1)).show(list.get(1));
        transaction.add(R.id.layout_home_contaner, list.get(2)).hide(list.get(2));
        transaction.add(R.id.layout_home_contaner, list.get(3)).hide(list.get(3));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Kept in a field so that onDestroy can cancel the request if it is still running.
     */
    private StringSyncThread versioncheck;

    private void initSyncThread() {

        versioncheck = new StringSyncThread(handler, "/version",
                WHAT_VERSION_NEW);
        // Runs with no EnumMethodType arguments; the request is identified only by its path and
        // the WHAT_VERSION_NEW code.
        versioncheck.execute(new EnumMethodType[0]);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes what onCreate registered: EventBus, both receivers and the service binding. An
     * unregisterReceiver or unbindService for something never registered throws, so these calls
     * must stay matched with onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(homeReceiver);
        unregisterReceiver(redDotReceiver);
        unbindService(connection);

        // handleMessage checks this flag first, so replies that arrive after destruction are
        // dropped before any dialog is opened on a dead activity.
        onDestory = true;
        cancelThread(versioncheck);

        if (onActivityListener != null) {
            onActivityListener.onActivityDestroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (onActivityListener != null) {
            onActivityListener.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onActivityListener != null) {
            onActivityListener.onActivityResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) return;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (onActivityListener != null) {
            onActivityListener.onActivityStop();
        }
    }

    /**
     * Returns false without touching the message once the activity is destroyed, and true for
     * every other message, whether or not its code has a case. msg.obj is taken as the response
     * text and parsed to JSON once for all cases.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) return false;
        String responseText = (String) msg.obj;
        JSONObject resultData = JsonUtil.getJSONObject(responseText);
        switch (msg.what) {
            //检查版本更新返回
            case WHAT_VERSION_NEW:
                LogUtil.logd("WHAT_VERSION_NEW", responseText);
                // Only a reply with result=true leads on to openUpdateDialog; any other reply
                // changes nothing.
                boolean result1 = JsonUtil.getBoolean(resultData, "result");
                if (result1) {
                    openUpdateDialog(resultData);
                }
                break;
            case WHAT_AD_SHOW:
                LogUtil.logd("WHAT_AD_SHOW", responseText);
                // ad_exit is stored true only when result is true and the message field is the
                // string "true". Every other reply, including one without a message, stores false.
                boolean resultAD = JsonUtil.getBoolean(resultData, "result");
                if (resultAD) {
                    if (resultData.has("message") && JsonUtil.getString(resultData, "message").equals("true")) {
                        ConfigService.saveValue("ad_exit", true);
                    } else {
                        ConfigService.saveValue("ad_exit", false);
                    }
                } else {
                    ConfigService.saveValue("ad_exit", false);
                }
                break;
            case WHAT_TOP_ADVERTISE_SHOW:
                LogUtil.logd("WHAT_TOP_ADVERTISE_SHOW", responseText);
                boolean resultTAS = JsonUtil.getBoolean(resultData, "result");
                if (resultTAS && resultData.has("message")) {
                    JsonUtil.getString(resultData, "message").equals("true");
                }
                break;
        }
        return true;
    }


    /**
     * Decides between a forced update, a throttled reminder and a reset of the reminder state,
     * using reminder values kept in ConfigService. It always records the fetch time first and sets
     * apkUrl for the dialog buttons.
     */
    public void openUpdateDialog(JSONObject dataObj) {
        long currentTime = System.currentTimeMillis();
        ConfigService.saveValue("config_get_version_time_1", currentTime);
        // 提醒次数
        int count = ConfigService
                .getIntValue("config_update_remind_count_1");
        // 提醒时间
        Long time = ConfigService
                .getLongValue("config_update_time_1");
        int serverVersionCode = JsonUtil.getInt(dataObj, "versionCode");
        int lowestVersionCode = JsonUtil.getInt(dataObj, "lowestVersionCode");
        int currentVersionCode = ReaderApplication.getInstance().getVersionCode();
        String message = JsonUtil.getString(dataObj, "message");
        apkUrl = JsonUtil.getString(dataObj, "apkUrl");
        // Below the lowest supported version the forced dialog opens whatever the reminder time.
        // Example: current 10 with lowest 12 forces, while current 12 with lowest 12 falls through
        // to the reminder logic.
        if (currentVersionCode < lowestVersionCode) {
            String msg = "当前版本已不可用，请升级新版本。";
            forceUpdateDialog(msg);
        } else {
            if (currentVersionCode < serverVersionCode) {
                // A reminder shows only after the stored next-reminder time has passed, and the
                // wait then grows. Starting from a stored count of 0, the count goes to 2 and is
                // doubled to 4, giving a wait of 4 hours. Later reminders go 8, then 16, then 32
                // (16 is below 24 so it doubles), after which the count stays at 24.
                if (currentTime > time) {
                    updateDialog(message);
                    if (count <= 0) {
                        count = 2;
                    }
                    if (count < 24) {
                        count = count * 2;
                    } else {
                        count = 24;
                    }
                    ConfigService
                            .saveValue("config_update_remind_count_1",
                                    count);
                    // The next reminder time is now plus count hours in milliseconds. Example:
                    // count 4 adds 4 * 60 * 60 * 1000 = 14,400,000 ms.
                    ConfigService.saveValue("config_update_time_1",
                            currentTime + count * 60 * 60 * 1000);
                }
            } else {
                // 清除 提醒次数和提醒时间
                ConfigService.saveValue("config_update_remind_count_1", 0);
                // When the app is up to date, the count is zeroed and the time set to now, so a
                // later newer version reminds at the first check.
                ConfigService.saveValue("config_update_time_1",
                        currentTime);
            }
        }
    }

    /**
     * Written by openUpdateDialog and read by the dialog buttons only when they are clicked, so a
     * click uses the most recent value.
     */
    String apkUrl;

    /**
     * Returns without a dialog for an empty message. Otherwise ASCII semicolons become full-width
     * ones and each piece goes on its own line: "a;b；c" shows as three lines. "Update now"
     * downloads at once on wifi and asks for confirmation on mobile data; with neither connection
     * the click does nothing further.
     */
    private void updateDialog(String message) {
        if (StringUtil.strIsNull(message)) {
            return;
        }
        StringBuffer msg = new StringBuffer();
        message = message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            message = message.replace(";", "；");
            String[] sourceStrArray = message.split("；");
            for (int i = 0; i < sourceStrArray.length; i++) {
                msg.append(sourceStrArray[i]);
                if (i < sourceStrArray.length - 1) {
                    msg.append("\n");
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else {
                    if (ReaderApplication.getInstance()
                            .isMobileConnected()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HomeActivity.this);
                        builder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        downloadAPK(apkUrl);
                                    }
                                });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                        builder.show();
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(msg.toString());
        builder.show();
    }


    /**
     * 强制更新
     *
     * @param message
     */
    private void forceUpdateDialog(String message) {
        // Formats the message the same way as updateDialog, but the dialog cannot be dismissed,
        // and both ways out either download the update or end the process.
        if (StringUtil.strIsNull(message)) return;
        StringBuffer msg = new StringBuffer();
        message = message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            message = message.replace(";", "；");
            String[] sourceStrArray = message.split("；");
            for (int i = 0; i < sourceStrArray.length; i++) {
                msg.append(sourceStrArray[i]);
                if (i < sourceStrArray.length - 1) {
                    msg.append("\n");
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else {
                    if (ReaderApplication.getInstance()
                            .isMobileConnected()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadAPK(apkUrl);
                                    }
                                });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining a mobile-data download ends the process, so the app
                                // cannot be used past a forced update by refusing the download.
                                android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                            }
                        });
                        builder.setTitle("温馨提示");
                        builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                        builder.show();
                    }
                }
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Exit resets config_get_version_time_1 to 0, sends the user to the launcher
                    // and then ends the process.
                    ConfigService.saveValue("config_get_version_time_1", 0L);
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                    android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                }
            }
        });
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(msg.toString());
        // Without cancelling, neither the back key nor an outside touch can close the forced
        // dialog.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * 下载最新版本
     */
    final void downloadAPK(String url) {
        // Saves under the user's SD card path. While an earlier manager still reports isInTask, a
        // toast is shown instead of starting a second download.
        String savePath = ReaderApplication.getInstance().getUserSdCardPath();
        if (apkDownloadManager != null && apkDownloadManager.isInTask) {
            Toast.makeText(ReaderApplication.getContext(),
                    "下载任务正在后台进行中", Toast.LENGTH_SHORT).show();
        } else {
            apkDownloadManager = new APKDownloadManager(this, url, savePath);
            apkDownloadManager.download();
        }
    }

    @Override
    public void clickItem(int position, View view) {
        // Selects the tab, records a welfare visit so that its red dot can update, then hides
        // every other fragment and shows the chosen one in a single transaction. position must be
        // 0 to 3 because it indexes list directly, and the view argument is never read, so callers
        // may pass null.
        tabLayout.setTabSelected(position);
        if (list.get(position) instanceof WelfareFragment) {
            ConfigService.saveValue("key_click_welfare", true);
            welfareFragment.checkShowRedDot();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {
                transaction.hide(list.get(i));
            }
        }
        transaction.show(list.get(position));
        transaction.commitAllowingStateLoss();

        // A hidden fragment that is shown again does not get onResume, so the store fragment's
        // onResume is called here directly, and the mine fragment re-syncs its user info.
        if (list.get(position) == mineFragment) {
            mineFragment.syncUserInfo();
        } else if (list.get(position) == discoverFragment) {
            discoverFragment.syncSignInInfo();
        } else if (list.get(position) == bookStoreFragment) {
            bookStoreFragment.onResume();
        }
    }

    /**
     * 处理按钮事件  主要为返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment of the selected tab gets the back press first, and a true result from
            // its onBack means it handled the press and nothing else runs.
            Fragment fragment = list.get(tabLayout.getTabSelected());
            if (fragment instanceof BaseNetListFragment) {
                boolean b = ((BaseNetListFragment) fragment).onBack();
                if (b) return true;
            } else if (fragment instanceof ShelfFragment) {
                boolean onBack = ((ShelfFragment) fragment).onBack();
                if (onBack) return true;
            }

            // While the chapter download service runs, back asks whether to wait. Choosing not to
            // wait finishes the activity, tells analytics the process is ending and exits the VM.
            if (isDownloadServiceRunning()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("等待下载完成", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("不等了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        MobclickAgent.onKillProcess(HomeActivity.this);
                        System.exit(0);
                    }
                });
                builder.setTitle(getString(R.string.dialog_title_friendly));
                builder.setMessage("下载任务进行中，您要等待下载完成吗？");
                builder.show();
                return true;
            } else {
                // Double press to exit: the first press shows a toast and stores its time.
                // Example: with a first press at t ms, a second at t+1500 finishes the activity,
                // while one at t+2500 just shows the toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(ReaderApplication.getContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancelThread(StringSyncThread thread) {
        // Null-safe, since the thread may never have been created.
        if (thread != null)
            thread.cancel(true);
    }

    @Override
    public void onAppToBack() {
        // Stops shelf checks while the app is in the background, but only when the service reports
        // itself bound and the binder has already arrived.
        LogUtil.logd(TAG, "onAppToBack");
        super.onAppToBack();
        if (ShelfCheckService.isBind) {
            if (checkBinder!=null)checkBinder.stopCheck();
        }
    }

    @Override
    public void onBackToApp() {
        // Restarts shelf checks on return to the foreground, under the same two conditions as
        // onAppToBack.
        LogUtil.logd(TAG, "onBackToApp");
        super.onBackToApp();
        if (ShelfCheckService.isBind) {
            if (checkBinder!=null)checkBinder.restartCheck();
        }
    }

    /**
     * Stays null until onServiceConnected runs, which is why every use checks it first.
     */
    ShelfCheckService.CheckBinder checkBinder;

    /**
     * On connect the binder is stored and checking starts at once. On disconnect checking is
     * stopped, but the reference is kept.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logi(TAG, "onServiceDisconnected checkBinder");
            if (checkBinder != null)
                checkBinder.stopCheck();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logi(TAG, "onServiceConnected checkBinder");
            checkBinder = (ShelfCheckService.CheckBinder) service;
            checkBinder.startCheck();

        }
    };


    /**
     * Controls the shelf check from broadcasts. START and RESTART both call restartCheck, STOP
     * calls stopCheck, and a broadcast that arrives before the binding only logs.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logd(TAG, intent.toString());
            // A missing type extra falls back to NONE's value, and a value that maps to no
            // constant makes getEnum return null, so the receiver returns.
            EnumServiceType type = EnumServiceType.getEnum(intent.getIntExtra(
                    "type", EnumServiceType.NONE.getValue()));
            if (type == null) return;
            System.out.println("--->广播=" + type);
            switch (type) {
                case RESTART:
                    if (checkBinder != null)
                        checkBinder.restartCheck();
                    else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
                case START:
                    if (checkBinder != null)
                        checkBinder.restartCheck();
                    else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
                case STOP:
                    if (checkBinder != null)
                        checkBinder.stopCheck();
                    else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //底部标签小红点

    View redDot_shelf;
    View redDot_store;
    View redDot_sort;
    View redDot_discover;
    View redDot_mine;

    /**
     * Toggles the tab red dots: each SHOW type makes its dot VISIBLE and each HIDE type sets GONE.
     * The WELFARE types drive redDot_sort. A missing extra defaults to -1, and when getEnum
     * returns null the broadcast is ignored.
     */
    private BroadcastReceiver redDotReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EnumRedDotType type = EnumRedDotType.getEnum(intent.getIntExtra(
                    "type", -1));
            if (type == null) return;
            switch (type) {
                case DISCOVER_HIDE:
                    redDot_discover.setVisibility(View.GONE);
                    break;
                case DISCOVER_SHOW:
                    redDot_discover.setVisibility(View.VISIBLE);
                    break;
                case MINE_HIDE:
                    redDot_mine.setVisibility(View.GONE);
                    break;
                case MINE_SHOW:
                    redDot_mine.setVisibility(View.VISIBLE);
                    break;
                case SHELF_HIDE:
                    redDot_shelf.setVisibility(View.GONE);
                    break;
                case SHELF_SHOW:
                    redDot_shelf.setVisibility(View.VISIBLE);
                    break;
                case STORE_HIDE:
                    redDot_store.setVisibility(View.GONE);
                    break;
                case STORE_SHOW:
                    redDot_store.setVisibility(View.VISIBLE);
                    break;

                case WELFARE_HIDE:
                    redDot_sort.setVisibility(View.GONE);
                    break;

                case WELFARE_SHOW:
                    redDot_sort.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread so that it can switch fragments. Tab 1 is the store and tab 2
     * is welfare. For TO_BOOK_STORE_PAGE, event.data must hold an Integer because it is cast to
     * int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBookStore(EventClick event) {
        if (event.type == EventClick.TO_BOOK_STORE) {
            clickItem(1, null);
        }
        if (event.type == EventClick.TO_BOOK_STORE_PAGE) {
            clickItem(1, null);
            if (event.data != null && bookStoreFragment != null) {
                bookStoreFragment.setCurrentPage((int) event.data);
            }
        }
        if (event.type == EventClick.TO_WELFARE) {
            clickItem(2, null);
        }
        if (event.type == EventClick.close) {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == 1) {
                if (newIntent != null) {
                    handleScheme(newIntent);
                    newIntent = null;
                } else {
                    handleScheme(getIntent());
                }
                if (clickLock) {
                    ActivityUtils.goInviteActivity(HomeActivity.this);
                }
            } else {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isDownloadServiceRunning() {
        // Asks for up to 200 running services and reports true when one has
        // ChapterDownloadService's class name.
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);
        if (runningService.size() <= 0)
            return false;

        for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
            if (serviceInfo.service.getClassName().equals(ChapterDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lifecycle callbacks forwarded to the single listener set through setOnActivityListener.
     */
    public interface OnActivityListener {
        void onActivityDestroy();

        void onActivityResume();

        void onActivityPause();

        void onActivityStop();
    }

    private void StoreGuideView(){
        // First step of the store guide chain. It needs the store fragment's view and at least
        // four indicator titles, and highlights the fourth title. Its dismissal starts
        // StoreGuideView1, and when a precondition fails it returns silently, so the chain does
        // not start.
        View fragmentView = bookStoreFragment.getView();
        if (fragmentView != null){
            MagicIndicator indicator = (MagicIndicator) fragmentView.findViewById(R.id.magic_indicator_book_store);
            CommonNavigator navigator = (CommonNavigator) indicator.getNavigator();
            LinearLayout titleContainer = navigator.getTitleContainer();
            if (titleContainer != null && titleContainer.getChildCount() >= 4) {
                View target = titleContainer.getChildAt(3);
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(target)
                        .setAlpha(220)
                        .setHighTargetCorner(15)
                        .setHighTargetPadding(10)
                        .setHighTargetPaddingTop(-20)
                        .setHighTargetPaddingBottom(40)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false)
                        .setHighTargetGraphStyle(0);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {
                        StoreGuideView1();
                    }
                });
                builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
                    @Override
                    public void onMaskClick() {

                    }
                });
                builder.addComponent(new StoreChannelTabsGuideComp());
                guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                if (target != null) {
                    guide.show(HomeActivity.this);
                }
            }
        }
    }

    /**
     * The guide currently being built or shown; each step overwrites it, and the delayed show
     * runnables read it when they run.
     */
    Guide guide;

    final void StoreGuideView1(){
        // Second store step, on the same fourth title. A mask click moves the store pager to page
        // 3, the highlighted channel, and dismissal continues with ToShelfGuideView.
        View fragmentView = bookStoreFragment.getView();
        if (fragmentView != null){
            MagicIndicator indicator = (MagicIndicator) fragmentView.findViewById(R.id.magic_indicator_book_store);
            CommonNavigator navigator = (CommonNavigator) indicator.getNavigator();
            LinearLayout titleContainer = navigator.getTitleContainer();
            if (titleContainer != null && titleContainer.getChildCount() >= 4) {
                View target = titleContainer.getChildAt(3);
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(target)
                        .setAlpha(200)
                        .setHighTargetCorner(15)
                        .setHighTargetPaddingTop(-20)
                        .setHighTargetPaddingBottom(35)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false)
                        .setHighTargetGraphStyle(1);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {
                        ToShelfGuideView();
                    }
                });
                builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
                    @Override
                    public void onMaskClick() {
                        bookStoreFragment.getViewPager().setCurrentItem(3);
                    }
                });
                builder.addComponent(new StoreChannelEnterGuideComp());
                guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                if (target != null) {
                    guide.show(HomeActivity.this);
                }
            }
        }
    }

    final void ToShelfGuideView(){
        // Highlights the view with id guide_view_shelf. A mask click selects tab 1 through
        // clickItem and moves shelfFragment's pager to page 1, and dismissal continues with
        // shelfGuideView.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.guide_view_shelf)
                .setAlpha(200)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingBottom(35)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                shelfGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(1, tabLayout.getChildAt(1));
                shelfFragment.getViewPager().setCurrentItem(1);
            }
        });
        builder.addComponent(new ToShelfComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    final void shelfGuideView(){
        // Last step of the store chain. It needs at least three shelf indicator titles and
        // highlights the second. The show is posted 500 ms later on the target view, and the
        // runnable reads the guide field only then.
        GuideBuilder builder = new GuideBuilder();
        MagicIndicator indicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        CommonNavigator navigator = (CommonNavigator) indicator.getNavigator();
        LinearLayout titleContainer = navigator.getTitleContainer();
        if (titleContainer == null || titleContainer.getChildCount() < 3)
            return;
        final View target = titleContainer.getChildAt(1);
        builder.setTargetView(target)
                .setAlpha(200)
                .setHighTargetCorner(15)
                .setHighTargetPaddingTop(-20)
                .setHighTargetPaddingBottom(35)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        builder.addComponent(new ShelfComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);
    }

    private void ToDiscoverGuideView(){
        // Start of the discover chain, targeting the view with id guide_view_discover. A mask
        // click selects tab 2 and dismissal continues with DiscoverGuideView.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.guide_view_discover)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                DiscoverGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(2, tabLayout.getChildAt(2));
            }
        });
        builder.addComponent(new ToDiscoverComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    final void DiscoverGuideView(){
        GuideBuilder builder = new GuideBuilder();
        // Final discover step. The target comes from rootView, and the show runs 500 ms later
        // through the target's postDelayed.
        final View target = rootView.findViewById(R.id.layout_discover_discount);
        builder.setTargetView(target)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingTop(100)
                .setHighTargetPaddingBottom(100)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        builder.addComponent(new DiscoverComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);
    }

    private void ToMineGuideView(){
        // Start of the mine chain. A mask click selects tab 3, dismissal continues with
        // MineGuideView, and the first show is delayed 500 ms on the target.
        GuideBuilder builder = new GuideBuilder();
        final View target = rootView.findViewById(R.id.guide_view_mine);
        builder.setTargetView(target)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                MineGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(3, tabLayout.getChildAt(3));
            }
        });
        builder.addComponent(new ToMineComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);

    }

    final void MineGuideView(){
        // Final mine step, highlighting the mine_money view. The delayed runnable checks guide for
        // null before showing it.
        GuideBuilder builder = new GuideBuilder();
        final View target = rootView.findViewById(R.id.mine_money);
        builder.setTargetView(target)
                .setAlpha(220)
                .setHighTargetCorner(15)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingTop(-25)
                .setHighTargetPaddingBottom(120)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        builder.addComponent(new MineComp());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (guide != null)
                    guide.show(HomeActivity.this);
            }
        }, 500);
    }

}
