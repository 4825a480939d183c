package com.solviro.reader.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明，页面内容画到状态栏下面；keepPadding 为 true 时内容仍留出状态栏高度。
 */
public class MyStatusBarManager {

    private final Activity activity;

    public MyStatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public void EnableImmersiveStatusBar(boolean keepPadding) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(keepPadding);
        }
    }
}
