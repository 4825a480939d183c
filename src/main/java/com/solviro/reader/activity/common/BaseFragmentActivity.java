/*
 * Shared base for the app's activities. onCreate sets the status bar mode, creates a Handler with
 * this activity as callback, applies the night overlay and notch layout, and starts push only
 * after privacy has been agreed. The static isActive flag, shared by every subclass, records
 * whether the app went to the background: onStop clears it when this app is no longer the
 * foreground process, and onResume sets it again, calling the onAppToBack and onBackToApp hooks.
 * The toolbar helpers size the toolbar around the status bar, whose height initStatusBarHeight
 * finds once and caches in ConfigService and ReaderApplication.
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.XiaoMiUtils;
import com.solviro.reader.widget.MyStatusBarManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity implements Handler.Callback {
    private static final String TAG = "BaseFragmentActivity";


    /**
     * Static, so every activity shares one value. It starts true and is flipped only by onStop and
     * onResume.
     */
    public static boolean isActive = true;
    public Handler handler;

    /**
     * Set to true at the end of onDestroy and never cleared, so callbacks can check it before
     * touching views.
     */
    public boolean onDestory;

    public StringSyncThread syncThread;// 同步线程，所有不同步阻塞页面的操作都在此对象中处理.

    public View loadingView;

    private View toolbar;
    private ImageView backImageView;


    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    protected void setLoadingView(View view) {
        loadingView = view.findViewById(R.id.loading_view);

    }

    protected void loading() {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);

    }

    public void disLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarMode();
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        // Must be assigned before setReadMode, because day and night add or remove the overlay
        // through it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setReadMode();

        /**
         * 华为刘海屏幕适配
         */
        if (HWUtils.isDisplayNotch(this)) {
            HWUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

        /**
         * 小米刘海屏幕适配
         */
        if (XiaoMiUtils.isDisplayNotch()) {
            XiaoMiUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

        startPushAgentAfterPrivacy();
    }

    public void startPushAgentAfterPrivacy() {
        // Push is skipped until hasAgreePrivacy returns true. Because this runs in each onCreate,
        // the first activity created after agreement starts it.
        if (ReaderApplication.getInstance().hasAgreePrivacy()) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
        }
    }


    /**
     * 设置全局状态栏风格。
     */
    private void setStatusBarMode() {
        //需要在super.onCreate之前调用。
        SolviroStatusBarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    public void onDestroy() {
        // Removes the night overlay before the activity is destroyed. If no overlay is attached,
        // the exception is swallowed inside day.
        day();
        super.onDestroy();


        onDestory = true;
        cancelThread(syncThread);
    }

    protected void onAppToBack() {

    }

    protected void onBackToApp() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls are paired across onResume and onPause, and both are made only after
        // privacy has been agreed.
        if (ReaderApplication.getInstance().hasAgreePrivacy()) {
            MobclickAgent.onResume(this);
        }
        // Reapplies the read mode on each resume, so a change to config_read_model made elsewhere
        // takes effect. night on an overlay that is already added throws, and that exception is
        // swallowed.
        setReadMode();
        // After onStop has marked the app as backgrounded, the first activity to resume sets the
        // flag back and runs its own onBackToApp.
        if (!isActive) {
            isActive = true;
            LogUtil.logd(TAG, String.format("back to app"));
            onBackToApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ReaderApplication.getInstance().hasAgreePrivacy()) {
            MobclickAgent.onPause(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Moving between this app's activities keeps the flag true, because the next activity is
        // resumed before this onStop runs. Leaving the app for another one clears it.
        if (!isAppOnForeground()) {
            isActive = false;
            onAppToBack();
        }

    }

    protected void cancelThread(StringSyncThread thread) {
        if (thread != null)
            thread.cancel(true);
    }

    /**
     * 判断该应用是否处于前台，即用户可见
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        // Only a process whose name equals the package name counts, which is the app's default
        // process.
        packageName = getApplicationContext() != null ? getApplicationContext().getPackageName() : packageName;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null list is treated as meaning the app is in the background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    protected void setupToobar() {
        toolbar = findViewById(R.id.toolbar);
    }

    protected void setToobatTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.text_toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    protected void setupGoback() {
        View view = findViewById(R.id.img_toolbar_back);
        if (view != null)
            view.setOnClickListener(onBackClickListener);
    }

    /**
     * Shared listener that finishes this activity; setupGoback and setToolBarHeight both attach
     * it.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as unhandled; subclasses override this to process
        // what is sent through handler.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 检查用户有是否有登录，如果没有登录就跳登录页。
     */
    public void checkLogin() {
        // Logged-in status here means a user id greater than 0. An id of 0 or below sends the user
        // to the login screen.
        if (!isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 是否是登录状态
     */
    public boolean isLogin() {
        return ReaderApplication.getInstance().getMyUserId() > 0;
    }
    public boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    /**
     * 设置游客登录信息
     */
    public void setVisitorLoginInfo(final boolean flag) {
        // The branches differ only in the value. The flag is saved in ConfigService under
        // "visiterLogin" and also set on ReaderApplication.
        if (flag) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }


    }



    /**
     * 强制登出
     */
    protected void forceLogOutAndToLogin() {
        // The login screen opens right after logout.
        ReaderApplication.getInstance().logout();

        startActivity(new Intent(BaseFragmentActivity.this, UserLoginActivity.class));

    }




    /**
     * 强制登出,保留书签
     */
    protected void forceLogOutAndToLoginKeepBookMark() {

        ReaderApplication.getInstance().logout(true);


        startActivity(new Intent(BaseFragmentActivity.this, UserLoginActivity.class));


    }


    /**
     * 强制登出,保留书签
     */
    public void forceLogOutAndToLoginKeepBookMark(final int requestCode) {

        ReaderApplication.getInstance().logout(true);


        // The login result returns to onActivityResult with this requestCode.
        startActivityForResult(new Intent(BaseFragmentActivity.this, UserLoginActivity.class), requestCode);


    }


    /**
     * 正常登陆
     */
    protected void setNormLogin(final JSONObject userObj) {
        // Clears the visitor flag before login, so a normal login never keeps a visitor flag from
        // an earlier session.
        setVisitorLoginInfo(false);

        ReaderApplication.getInstance().login(userObj);
    }

    /**
     * 设置游客登录
     */
    protected void setVisitorLogin(final JSONObject userObj) {
        // Marks the session as a visitor before userObj is passed to ReaderApplication.login.
        setVisitorLoginInfo(true);

        ReaderApplication.getInstance().login(userObj);
    }

    /**
     * 设置沉浸式背景。
     *
     * @param needPadding 是否为状态栏预留顶部内边距
     */
    public void setToolBarHeight(View rootView, final View toolbar, final boolean needPadding) {
        // A null root or toolbar returns before the back button is wired.
        if (rootView == null || toolbar == null) {
            return;
        }
        View view = toolbar.findViewById(R.id.img_toolbar_back);
        if (view != null) {
            view.setOnClickListener(onBackClickListener);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // When needPadding is true, the root stops fitting system windows and the toolbar
            // padding covers the status bar. When it is false, the root fits system windows itself
            // and the toolbar gets no padding.
            rootView.setFitsSystemWindows(!needPadding);

            int height = ReaderApplication.getInstance().getStatusBarHeight();
            // A stored height of 0 triggers initStatusBarHeight, which falls back to 30 dp when
            // its lookups return 0; the height is then read again.
            if (height == 0) {
                initStatusBarHeight();
                height = ReaderApplication.getInstance().getStatusBarHeight();
            }

            // Example: with needPadding false, height becomes 0, so the toolbar is exactly
            // toolbar_height tall with no top padding.
            height = needPadding ? height : 0;

            toolbar.setPadding(0, height, 0, 0);

            int toolHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            // Params are chosen from rootView's type, so the toolbar must be its direct child.
            // There is no CoordinatorLayout branch here, so such roots keep the toolbar's current
            // params.
            if (rootView instanceof LinearLayout) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            } else if (rootView instanceof RelativeLayout) {
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            } else if (rootView instanceof FrameLayout) {
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            }
        }
    }

    /**
     * 设置沉浸式背景并设置标题。
     *
     * @param needPadding 是否为状态栏预留顶部内边距
     */
    public void setToolBarHeight(View rootView, final View toolbar, String title, final boolean needPadding) {

        if (rootView == null || toolbar == null) {
            return;
        }
        /**
         * 设置沉浸式
         */
        setToolBarHeight(rootView, toolbar, needPadding);


        TextView textView = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * 设置沉浸式背景并设置标题，预留状态栏内边距。
     */
    public void setToolBarHeight(View rootView, View toolbar, String title) {
        // Reserves status bar padding by passing needPadding as true.
        setToolBarHeight(rootView, toolbar, title, true);
    }

    /**
     * 设置沉浸式背景，预留状态栏内边距。
     */
    public void setToolBarHeight(View rootView, View toolbar) {

        setToolBarHeight(rootView, toolbar, true);
    }

    public void setToolBarTitle(View toolbar, String title) {
        if (toolbar == null) {
            return;
        }
        TextView textView = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }


    public void setStatusBar(boolean needPadding) {
        // requestWindowFeature must be called before content is set, so callers must invoke this
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // ORs in the translucent status flag and keeps the window's other flags.
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        if (!needPadding) {
            new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
        }
    }

    /**
     * 初始化状态栏高度
     */
    protected void initStatusBarHeight() {
        // 获取状态栏高度
        int result1 = ConfigService.getIntValue("config_status_bar_height");
        // Zero means nothing is cached. The lookup order is reflection, then the window frame,
        // then 30 dp converted to pixels. The result is saved, so later calls skip the lookups.
        if (result1 == 0) {
            result1 = getStatusBarHeightByReflection();
            System.out.println("----->\u83b7\u5f97\u72b6\u6001\u680f\u9ad8\u5ea61=" + result1);
            if (result1 == 0) {
                // frame.top can still be 0 when the window is not yet laid out or already covers
                // the status bar.
                result1 = getStatusBarHeightFromWindowFrame();
                System.out.println("----->\u83b7\u5f97\u72b6\u6001\u680f\u9ad8\u5ea62=" + result1);
                if (result1 == 0) {
                    //都没拿到的话，给默认值30
                    result1 = DensityUtil.dip2px(this, 30);
                }
            }
            ConfigService.saveValue("config_status_bar_height", result1);
        }
        ReaderApplication.getInstance().setStatusBarHeight(result1);
    }

    /**
     * 通过系统资源获取状态栏高度，失败时返回0。
     */
    public int getStatusBarHeightByReflection() {
        int result = 0;
        try {
            // Reads a resource id from the platform's internal dimen class, converts it to an int
            // through its string form, and resolves it to pixels. Any failure, such as a missing
            // class or field, is caught and yields 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = StringUtil.str2Int(field.get(obj).toString());
            result = getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过窗口可见区域获取状态栏高度。
     */
    public int getStatusBarHeightFromWindowFrame() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height when the window sits below the
        // status bar.
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * 延迟弹出输入法
     */
    protected void popupInputMethodWindow() {
        // new Handler binds to the calling thread's looper. Even with a delay of 0, the toggle
        // runs after the current message. toggleSoftInput shows the keyboard if it is hidden and
        // hides it if it is shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    protected void popupInputMethodWindow(int delayMillis) {
        // Same as above, but the toggle waits delayMillis.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delayMillis);
    }


    public TextView modeView;

    public WindowManager windowManager;

    public void setReadMode() {
        // The default is 1 (day). Only 2 selects night; any other value is treated as day.
        int type = ConfigService.getIntValue("config_read_model", 1);
        if (type == 2) {
            night();
        } else {
            day();
        }
    }

    private void day() {
        try {
            // Throws when the overlay was never added, was already removed, or windowManager is
            // null. The catch turns every such case into a no-op.
            windowManager.removeView(modeView);
        } catch (Exception e) {

        }
    }

    private void night() {
        // The overlay is created lazily, once, and reused. 0x70000000 is black at alpha 0x70,
        // about 44 percent opacity.
        if (modeView == null) {
            modeView = new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        // The overlay is neither focusable nor touchable, so touches and focus go to the activity
        // beneath it.
        WindowManager.LayoutParams parames = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding an overlay that is already attached throws; the catch keeps a single overlay
            // in place.
            windowManager.addView(modeView, parames);
        } catch (Exception e) {

        }
    }

    public void hideKeybord() {
        // Does nothing when no view has focus. Otherwise it hides the keyboard using the focused
        // view's window token.
        if (getWindow().getCurrentFocus() != null && getWindow().getCurrentFocus().getWindowToken() != null) {

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
