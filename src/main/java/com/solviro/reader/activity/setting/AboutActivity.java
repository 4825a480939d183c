package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.solviro.reader.BuildConfig;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "关于我们");
        setupGoback();
        ((TextView) findViewById(R.id.about_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.about_version)).setText("版本号：" + BuildConfig.VERSION_NAME);
    }
}
