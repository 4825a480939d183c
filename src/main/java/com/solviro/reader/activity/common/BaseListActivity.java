/*
 * Base for list screens that dims the whole window for night reading and reports resume and pause
 * to the analytics agent only once the user has agreed to the privacy terms. The read mode is read
 * from config in onCreate and again in each onResume, so a mode change made on another screen
 * applies when returning here. onDestroy removes the overlay and then cancels whatever
 * StringSyncThread a subclass stored in syncThread.
 */
package com.solviro.reader.activity.common;

import android.app.ListActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述: 列表基类
 */
public class BaseListActivity extends ListActivity implements Handler.Callback {
    protected Handler handler;
    protected StringSyncThread syncThread;
    /**
     * Becomes true only after onDestroy has run; nothing in this class resets it.
     */
    protected boolean onDestory;

    /**
     * Full-screen translucent overlay created lazily by night(); the same instance is reused, so
     * day() removes exactly the view that night() added.
     */
    public TextView modeView;

    public WindowManager windowManager;


    private ImageView backImageView;

    private View toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        setReadMode();
    }

    @Override
    public void onDestroy() {
        // Removes the night overlay first so it is not left attached to the window manager after
        // the activity ends.
        day();
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        setReadMode();
        if(ReaderApplication.getInstance().hasAgreePrivacy()) {
            MobclickAgent.onResume(this);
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
    public boolean handleMessage(Message message) {
        // Returning false means messages sent to handler are not consumed here; subclasses
        // override this to handle them.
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

    // 设置title

    protected void setupToobar() {
        toolbar = (View) findViewById(R.id.toolbar);
    }

    protected void setToobatTitle(String title) {
        TextView toolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

    }


    // 设置返回
    protected void setupGoback() {
        View view = findViewById(R.id.img_toolbar_back);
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


    public void setReadMode() {
        // Value 2 selects night mode; the default 1 and any other value select day, e.g. a stored
        // 3 still shows day.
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
            // Throws when the overlay was never added or was already removed; the exception is
            // ignored so day() can run on every resume and on destroy.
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

        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key focus pass through to the
        // activity below, so the overlay only darkens the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            // Adding a view that is already attached throws; ignoring that keeps a single overlay
            // when setReadMode runs again on resume while night mode is on.
            windowManager.addView(modeView, params);
        } catch (Exception e) {
        }
    }

}
