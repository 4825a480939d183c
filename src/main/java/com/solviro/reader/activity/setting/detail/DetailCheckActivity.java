/*
 * Opens DetailListFragment under a toolbar titled with the "desc" extra that DealCheckFragment
 * sends on an item click.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class DetailCheckActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle saveInstanceState) {
        setStatusBar(true);
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_detail_check);
        Intent intent = getIntent();
        String title = intent.getStringExtra("desc");
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, title);
        // The fragment is added only on a fresh start; after re-creation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (saveInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new DetailListFragment()).commitAllowingStateLoss();
        }
    }
}
