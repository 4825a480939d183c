/*
 * Shared base for the app's support fragments. It owns a Handler that uses this fragment as its
 * callback, plus a loading view and a StringSyncThread; onDestroy cancels the thread and drops
 * every pending handler message. The login, visitor and logout helpers write state through
 * ConfigService and ReaderApplication, and may then open UserLoginActivity. The toast, list-style
 * and toolbar helpers act on views that subclasses pass in, and most calls that need the host
 * activity check isAdded first. loading and disLoading do nothing until setLoadingView has found a
 * view.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements Handler.Callback {

    /**
     * Created in onCreate with this fragment as its callback, so messages reach handleMessage. It
     * is null before onCreate.
     */
    public Handler handler;

    /**
     * Set to true in onDestroy and never reset, so late asynchronous results can check it before
     * they touch views.
     */
    public boolean onDestory;

    protected ErrorView errorView;

    public View loadingView;
    /**
     * Subclasses assign it. onDestroy cancels whatever it holds, with interruption allowed.
     */
    protected StringSyncThread syncThread;// 同步线程，所有不同步阻塞页面的操作都在此对象中处理.

    protected void setLoadingView(View view) {
        // Looks up R.id.loading_view under the given root. If that view is absent, loadingView
        // stays null and the show and hide calls do nothing.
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
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);

        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted to
            // handler runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 设置游客登录信息
     */
    public void setVisitorLoginInfo(final boolean flag) {
        // The branches differ only in the value. The flag is saved in ConfigService under
        // "visiterLogin" so it persists, and it is also set on ReaderApplication.
        if (flag) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }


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
     * 是否为游客登录
     */
    protected boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    /**
     * 快捷判定登录
     */
    public boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    /**
     * 正常登陆
     */
    public void setNormLogin(final JSONObject userObj) {
        // Clears the visitor flag first, so a normal login never keeps a visitor flag from an
        // earlier session.
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(userObj);
    }

    /**
     * 取消线程
     */
    public void cancelThread(StringSyncThread thread) {
        // Passing true lets a running thread be interrupted. A null thread means nothing was
        // started, so nothing happens.
        if (thread != null)
            thread.cancel(true);
    }

    /**
     * 样式一的ListView
     */
    public int STYLE_LIGHT_BROWN = 1;

    /**
     * 样式二的ListView
     */
    public int STYLE_WHITE = 2;

    /**
     * 样式三的ListView
     */
    public int STYLE_GREY = 3;


    /**
     * Compares style against the three instance fields by value (1, 2 or 3). Any other value
     * leaves the ListView unchanged.
     */
    public void setListViewStyle(ListView listView, int style) {
        if (style == STYLE_LIGHT_BROWN) {// 样式一

            listView.setBackgroundResource(R.color.light_brown);
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.light_brown));
            listView.setDivider(ContextCompat.getDrawable(getContext(), R.color.light_brown_divider));
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_light_brown));
            // Set after setDivider, because setDivider resets the height from the drawable's
            // intrinsic size.
            listView.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {// 样式二
            // Styles two and three both remove the divider and use the white selector. They differ
            // only in background and cache hint: white versus transparent.
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.white);
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));
        } else if (style == STYLE_GREY) {// 样式三
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.transparent);
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    protected void showToastIfRunningForeground(int resId) {
        // The foreground check applies to the whole app through ReaderApplication, unlike isAdded,
        // which checks only this fragment.
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(resId);
        }
    }

    protected void showToastIfRunningForeground(String text) {
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(text);
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     */
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中央
     * 显示Toast
     */
    protected void showToastCenter(int resId) {
        showToastCenter(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中央
     * 显示Toast
     */
    protected void showToastCenter(String text) {
        showToastCenter(text, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中央
     * 显示Toast
     */
    protected void showToastCenter(int resId, int duration) {
        if (isAdded()) {

            // The centered variants build the toast with the activity context, while showToast
            // uses the application context. Both show nothing when the fragment is detached.
            Toast toast = Toast.makeText(getActivity(), resId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 屏幕中央
     * 显示Toast
     */
    protected void showToastCenter(String text, int duration) {
        if (isAdded()) {

            Toast toast = Toast.makeText(getActivity(), text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示Toast
     */
    protected void showToast(String text, int duration) {
        // Uses the application context, but isAdded still gates it, so a detached fragment shows
        // no toast.
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), text, duration).show();
    }

    /**
     * 显示Toast
     */
    protected void showToast(int resId, int duration) {
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), resId, duration).show();
    }

    private SimpleDraweeView draweeView;
    private DraweeController draweeController;

    /**
     * 强制登出
     */
    public void forceLogOutAndToLogin() {
        // Logout runs even when the fragment is detached; only opening the login screen needs the
        // activity.
        ReaderApplication.getInstance().logout();
        if (isAdded())
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }

    /**
     * 强制登出,保留书签
     */
    protected void forceLogOutAndToLoginKeepBookMark() {

        ReaderApplication.getInstance().logout(true);

        if (isAdded())
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }


    /**
     * 强制登出,保留书签
     */
    protected void forceLogOutAndToLoginKeepBookMark(final int requestCode) {

        ReaderApplication.getInstance().logout(true);

        // The result comes back to this fragment's onActivityResult with the same requestCode.
        if (isAdded())
            startActivityForResult(new Intent(getContext(), UserLoginActivity.class), requestCode);

    }

    /**
     * 使得传入的toolbar能实现沉浸式。
     */
    public void setToolBarHeight(View rootView, View toolbar) {
        // Below API 19 this method does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            if (rootView == null || toolbar == null) {
                return;
            }
            // The root no longer pads for the system bars, so the toolbar itself absorbs the
            // status bar height as top padding.
            rootView.setFitsSystemWindows(false);

            // If the stored height is 0, the toolbar gets no extra padding. Unlike the activity
            // version, this method does not compute the height.
            int height = ReaderApplication.getInstance().getStatusBarHeight();

            toolbar.setPadding(0, height, 0, 0);

            // Example: with toolbar_height at 150 px and a 60 px status bar, the toolbar becomes
            // 210 px tall with 60 px of top padding, leaving 150 px for its content.
            int toolHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            // The LayoutParams class is chosen from rootView's type, so the toolbar is expected to
            // be a direct child of rootView. Other root types keep the toolbar's current params.
            if (rootView instanceof LinearLayout) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            } else if (rootView instanceof RelativeLayout) {
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            } else if (rootView instanceof FrameLayout) {
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            } else if (rootView instanceof CoordinatorLayout) {
                toolbar.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolHeight + height));
            }
        }
    }

    /**
     * 设置沉浸式背景。不是所有平台都高度相等
     */
    public void setToolBarHeight(View rootView, final View toolbar, String title) {

        if (rootView == null || toolbar == null) {
            return;
        }
        /**
         * 设置沉浸式
         */
        setToolBarHeight(rootView, toolbar);

        View view = toolbar.findViewById(R.id.img_toolbar_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAdded guards getActivity, which returns null once the fragment is
                    // detached.
                    if (isAdded())
                        getActivity().finish();
                }
            });
        }

        TextView textView = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    public void hideKeybord() {
        // Does nothing when no view has focus. Otherwise it hides the keyboard using the focused
        // view's window token.
        if (getActivity().getWindow().getCurrentFocus() != null && getActivity().getWindow().getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public int openBookVersion;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as unhandled; subclasses override this to process
        // what is sent through handler.
        return false;
    }
}
