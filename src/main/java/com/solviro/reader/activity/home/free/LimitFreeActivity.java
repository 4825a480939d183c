/*
 * Shows the limited-time free list screen: it reuses the book classify layout, titles the toolbar
 * "免费", hides the clean icon, and places one LimitFreeFragment in the container.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

//限时免费
public class LimitFreeActivity extends BaseFragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view),findViewById(R.id.toolbar),"免费");
        findViewById(R.id.img_clean).setVisibility(View.GONE);


        // The fragment is added only when the container is empty. After the activity is recreated,
        // the restored fragment is reused instead of a second one being stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            LimitFreeFragment freeFragment = new LimitFreeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, freeFragment).commit();
        }
    }
}
