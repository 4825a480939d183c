/*
 * Screen for looking up recharge orders, which hosts OrderListFragment below its toolbar.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 充值订单查询
 */

public class OrderCheckActivity extends BaseFragmentActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order);
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar),"充值订单查询");
        // The fragment is added only on first creation; on re-creation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_balance_order,new OrderListFragment()).commitAllowingStateLoss();
        }
    }
}
