/*
 * Shows the discounted completed-books page. It styles the status bar, titles the toolbar "完本打折",
 * hides the clean icon and puts a single FinishedFragment in the fragment container.
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 完本打折页面
 */
public class FinishedActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view),
                findViewById(R.id.toolbar),
                "完本打折");
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty; otherwise two lists would stack.
        if (f == null) {
            f = new FinishedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        }
    }
}
