/*
 * Hosts LocalBookFragment under a toolbar with a fixed title, after setting the status bar before
 * super.onCreate. The fragment is added only when the container is empty, so a recreated activity
 * keeps its restored fragment instead of stacking a second one.
 */
package com.solviro.reader.activity.localBook;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class LocalBookActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_book);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "本地图书");
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new LocalBookFragment()).commitAllowingStateLoss();
        }

    }

}
