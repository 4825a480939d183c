/*
 * Hosts the purchased bundles screen. It sets the status bar and the toolbar title, then attaches
 * a BoughtDiscountFragment to its container unless one is already there.
 */
package com.solviro.reader.activity.lottery.discount;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 已购优惠套餐
 */
public class BoughtDiscountActivity extends BaseFragmentActivity {
	private BoughtDiscountFragment boughtDiscountFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置状态栏
		setStatusBar(true);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bought_discount);

		// ToolBar
		View toolbar = findViewById(R.id.toolbar);
		setToolBarHeight(findViewById(R.id.root), toolbar, "已购买套餐");

		boughtDiscountFragment = (BoughtDiscountFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_bought_discount);

		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only when the lookup returns null and none is duplicated.
		if (boughtDiscountFragment == null) {
			boughtDiscountFragment = new BoughtDiscountFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_bought_discount, boughtDiscountFragment)
					.commitAllowingStateLoss();
		}
	}
	
}
