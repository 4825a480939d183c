/*
 * Base for reading screens: like the list base it dims the window with a touch-through overlay
 * when the stored read mode is 2, reports to analytics only after privacy consent, and cancels
 * syncThread on destroy. It also tracks, in the static isActive flag shared by all instances,
 * whether the app went to the background: onStop clears it when no foreground process of this
 * package remains, and the next onResume of any such activity sets it back and calls onBackToApp.
 * It adds notch handling, login and visitor helpers backed by ReaderApplication and ConfigService,
 * and a loading view that subclasses bind before calling loading() or disLoading().
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.XiaoMiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类描述: fragment基类
 */
public class BaseReadActivity extends FragmentActivity implements Handler.Callback {
    private static final String TAG = "BaseFragmentActivity";
    /**
     * Static, so it is one flag for every instance; it starts true and is only changed by onStop
     * and onResume below.
     */
    public static boolean isActive = true;
    protected Handler handler;
    /**
     * 是否已经销毁
     */
    protected boolean onDestory;
    protected StringSyncThread syncThread;
    /**
     * 加载中页面
     */
    protected View loadingView;

    public TextView modeView;

    public WindowManager windowManager;


    /**
     * 返回上一页
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        setReadMode();

        // Each vendor helper checks its own kind of notch and, if present, extends the window
        // layout into the cutout; the two checks run independently.
        if(HWUtils.isDisplayNotch(this)) { // 全面屏下刘海的扩展显示操作
            HWUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

        if(XiaoMiUtils.isDisplayNotch()) {
            XiaoMiUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }
    }

    @Override
    public void onDestroy() {
        // Overlay removed first so it is not left attached after the activity ends.
        day();
        super.onDestroy();
        onDestory = true;

        cancelThread(syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ReaderApplication.getInstance().hasAgreePrivacy()) {
            MobclickAgent.onResume(this);
        }

        // Mode reread on each resume so a change made on another screen applies here.
        setReadMode();
        // Only the first activity resumed after a background transition sees false, so onBackToApp
        // fires once per return: onStop while backgrounded sets false, the next resume sets true
        // and calls it, later resumes skip it.
        if (!isActive) {
            isActive = true;
            LogUtil.logd(TAG, String.format("back to app"));
            onBackToApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(ReaderApplication.getInstance().hasAgreePrivacy()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs after this activity is no longer visible; while another activity of this app is in
        // front the process is still foreground, so only leaving the app sets isActive to false.
        if (!isAppOnForeground()) {
            //app 进入后台
            //全局变量 记录当前已经进入后台
            isActive = false;
            onAppToBack();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * ! 取消线程
     *
     * @param syncThread2
     */
    protected void cancelThread(StringSyncThread syncThread2) {
        if (syncThread2 != null) {
            syncThread2.cancel(true);
        }
    }

    /**
     * Empty hooks for subclasses: onAppToBack runs from onStop, onBackToApp from onResume.
     */
    protected void onAppToBack() {

    }

    protected void onBackToApp() {

    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Stays empty without an application context, in which case no process name matches and
        // the method returns false.
        String packageName = "";

        if (getApplicationContext() != null) {
            packageName = getApplicationContext().getPackageName();
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // The system may return null instead of a list; that counts as not in the foreground.
        if (appProcesses == null)
            return false;

        // True only when a process named exactly like the package has IMPORTANCE_FOREGROUND;
        // processes with other names are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    // 设置返回
    protected void setupGoback() {
        View view = (View) findViewById(R.id.img_toolbar_back);
        if (view != null) {
            view.setOnClickListener(onBackClickListener);
        }
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public boolean isLogin() {
        // Logged in only with a positive user id; 0 or a negative id means not logged in.
        return ReaderApplication.getInstance().getMyUserId() > 0;
    }

    /**
     * 设置游客登录验证信息
     */
    public void setVisitorLoginInfo(boolean visible) {
        // Persists the visitor flag under visiterLogin and mirrors it in the application object,
        // so both hold the same value.
        if (visible) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }
    }

    /**
     * Logs out through logout(true) and opens the login screen; this activity stays in the back
     * stack.
     */
    protected void forceLogOutAndToLoginKeepBookMark() {
        ReaderApplication.getInstance().logout(true);
        Intent login = new Intent(this, UserLoginActivity.class);
        startActivity(login);

    }

    /**
     * Same as above, but starts login for a result, so this activity's onActivityResult receives
     * loginForLike as the request code.
     */
    protected void forceLogOutAndToLoginKeepBookMark(int loginForLike) {
        ReaderApplication.getInstance().logout(true);
        Intent login = new Intent(this, UserLoginActivity.class);
        startActivityForResult(login, loginForLike);

    }

    public void setReadMode() {
        int share = ConfigService.getIntValue("config_read_model", 1);
        if (share == 2) {
            night();
        } else {
            day();
        }
    }

    /**
     * 日间模式
     */
    private void day() {
        try {
            windowManager.removeView(modeView);
        } catch (Exception e) {
        }
    }

    /**
     * 夜间模式
     */
    private void night() {
        if (modeView == null) {
            modeView = new TextView(this);
            // ARGB 0x70000000 is black at alpha 0x70 (112 of 255), about 44% opacity.
            modeView.setBackgroundColor(0x70000000);
        }


        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            // Adding an already attached view throws; ignoring it keeps a single overlay across
            // repeated resumes in night mode.
            windowManager.addView(modeView, params);
        } catch (Exception e) {
        }
    }

    protected void setLoadingView(View errorPageView) {
        // Looks up loading_view inside the given view, not in the activity layout; loading() and
        // disLoading() do nothing until a view is found.
        loadingView = errorPageView.findViewById(R.id.loading_view);
    }

    protected void loading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void disLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
