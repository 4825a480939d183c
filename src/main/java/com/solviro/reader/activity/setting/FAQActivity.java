package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 常见问题：书站的问题说明页
 */
public class FAQActivity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("title") == null) {
            setToolBarTitle(getString(R.string.setting_normal_faq));
        }
    }

    @Override
    public String getLoadUrl() {
        return SolviRoApi.WEB_SERVER_DOMAIN + "/h5/faq";
    }
}
