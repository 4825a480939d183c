/*
 * Hosts the bundle list screen in a DiscountFragment and adds a toolbar button for purchased
 * bundles. When the user is logged in, the button opens BoughtDiscountActivity directly. Otherwise
 * it shows a toast and sends the user to log in under REQUEST_CODE_LOGIN. onActivityResult then
 * opens the purchased page once login returns result code 1.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 优惠套餐
 *
 */
public class DiscountActivity extends BaseFragmentActivity {
	private static final int REQUEST_CODE_LOGIN = 52014;

	private DiscountFragment discountFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置状态栏
		setStatusBar(true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);

		// ToolBar
		View toolbar = findViewById(R.id.toolbar);
		setToolBarHeight(findViewById(R.id.root), toolbar);
		setToobatTitle("优惠套餐");

		// 增加已购买按钮
		toolbar.findViewById(R.id.text_toolbar_discount_bought)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 已购买按钮
						if (isLogin()) {
							startActivity(new Intent(DiscountActivity.this,
									BoughtDiscountActivity.class));
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.login_please, Toast.LENGTH_SHORT)
									.show();
							// The login result comes back to onActivityResult under this request
							// code.
							forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
						}
					}
				});

		discountFragment = (DiscountFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_discount);

		// Added only when the fragment manager has no restored instance, so recreation does not
		// stack a second fragment.
		if (discountFragment == null) {
			discountFragment = new DiscountFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_discount, discountFragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than 1 leaves the user on this screen.
		if (requestCode == REQUEST_CODE_LOGIN) {
			// 登录回调
			if (resultCode == 1) {
				// 登录成功
				startActivity(new Intent(DiscountActivity.this,
						BoughtDiscountActivity.class));
			}
		}
	}
}
