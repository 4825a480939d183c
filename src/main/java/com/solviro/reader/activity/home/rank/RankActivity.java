/*
 * Hosts the ranking screen. After setting up the status bar, content view and toolbar title, it
 * reuses the ranking fragment already attached to the rank_fragment container, or adds a new one
 * when none exists.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 排行页面
 */
public class RankActivity extends BaseFragmentActivity {

    private NewRankFragment rankFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar choice is made before the base activity's
        // own setup.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        setToolBarHeight(findViewById(R.id.root),
                findViewById(R.id.toolbar), "\u6392\u884c");
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so looking it up first keeps a second copy from being added on top.
        rankFragment = (NewRankFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rank_fragment);

        if (rankFragment == null) {
            rankFragment = new NewRankFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rank_fragment, rankFragment)
                    .commitAllowingStateLoss();
        }

    }

}
