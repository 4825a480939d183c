/*
 * Reuses WebActivity to show the balance page: getLoadUrl returns a path on
 * SolviRoApi.WEB_SERVER_DOMAIN, and onCreate sets the title after the parent's setup.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.util.constant.SolviRoApi;

public class BalanceActivity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的余额");

    }

    @Override
    public String getLoadUrl() {
            return SolviRoApi.WEB_SERVER_DOMAIN + "/1/money/money";
    }
}
