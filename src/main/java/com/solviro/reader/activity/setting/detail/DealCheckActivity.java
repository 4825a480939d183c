/*
 * Hosts DealCheckFragment under a fixed toolbar title.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class DealCheckActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_check);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "交易记录查询");
        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new DealCheckFragment()).commitAllowingStateLoss();
        }
    }
}
