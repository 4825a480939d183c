/*
 * Hosts a LocalReadFragment in the activity_read layout and sends hardware keys to it. Volume keys
 * turn pages unless text-to-speech is open or the volume-turn setting is off. Back first closes
 * the chapter drawer, then the menu, and only then lets the fragment handle leaving. The fragment
 * is looked up by id first, so one the fragment manager already holds is reused rather than added
 * a second time. followBookDialog asks whether to add the book to the shelf, and declining
 * finishes the activity.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

/**
 * 阅读页面
 */
public class LocalReadActivity extends BaseReadActivity {

    private static final String TAG = "ReadActivity";

    private StringSyncThread followSyncThread;

    /**
     * Set in onCreate to the fragment found under R.id.fragment_read, or to a new one added there;
     * the key handlers call into it.
     */
    LocalReadFragment readFragment;

    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;

    private static final int RESULT_CHAPTER_REPLY = 10;

    public static final int WHAT_BOOK_FOLLOW = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which comes a few steps later; requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        readFragment = (LocalReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if (readFragment == null) {
            readFragment = new LocalReadFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the add not being part of any saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Does not call super, so nothing is written into outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    public void login() {
        startActivityForResult(new Intent(LocalReadActivity.this, UserLoginActivity.class), RESULT_CHAPTER_REPLY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setReadMode() {
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int i = event.getKeyCode();
        // Volume keys turn pages only while the config flag is on and text-to-speech is not open;
        // otherwise the event goes on to super and the volume changes as usual.
        if (ConfigService.getBooleanValue("config_read_volume_turn_page", true) && !readFragment.isTTSOpened()) {
            // VOLUME_DOWN 25
            if (i == 25) {
                // Action 1 is KeyEvent.ACTION_UP, so the page turns once, on release; the down
                // event is still consumed by returning true, which keeps the system volume from
                // changing.
                if (event.getAction() == 1)
                    readFragment.showNext();
                return true;
            }
            // VOLUME_UP 24
            if (i == 24) {
                if (event.getAction() == 1)
                    readFragment.showPrev();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a held key is handled here; repeats, with getRepeatCount
        // above 0, go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (readFragment != null) {
                // 如果左侧上层菜单栏已开启，点击返回键，应先隐藏该菜单
                if (readFragment.isDrawerOpen()) {
                    readFragment.closeDrawer();
                    // Returning without calling super keeps this press from also leaving the
                    // screen.
                    return false;
                }
                // A true result from hideMenu ends handling here; on false, clickBack runs and the
                // event still continues to super below.
                boolean result = readFragment.hideMenu();
                if (result) {
                    return false;
                }
                else {
                    readFragment.clickBack();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public LocalReadFragment getReadFragment() {
        return readFragment;
    }

    /**
     * 是否加入书架弹框
     */
    public void followBookDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the fragment's bookId at click time, not when the dialog was built.
                bookFollow(readFragment.bookId);
            }
        });
        builder.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the reading screen outright.
                finish();
            }
        });
        builder.show();
    }

    final void bookFollow(int bookId) {
    }

}
