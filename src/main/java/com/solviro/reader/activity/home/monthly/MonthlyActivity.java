/*
 * Hosts the monthly library screen: it sets the status bar and a titled toolbar, then places a
 * MonthlyFragmentNew, with the "load" argument set to true, in the fragment container.
 */
package com.solviro.reader.activity.home.monthly;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 包月列表
 */
public class MonthlyActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "包月书库");

        // The fragment is added only when the container holds none, so one already attached there
        // is not stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            Fragment fragment;
            fragment = new MonthlyFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putBoolean("load", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
