/*
 * Hosts AppWallFragment under a toolbar for app recommendations. The fragment is added only when
 * savedInstanceState is null, because after recreation the fragment manager restores the existing
 * one and adding again would stack a second copy.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AppWallActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_wall);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "应用推荐");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new AppWallFragment()).commitAllowingStateLoss();
        }
    }

}
