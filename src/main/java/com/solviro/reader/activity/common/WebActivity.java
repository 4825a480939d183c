/*
 * Hosts one WebFragment under a toolbar whose height is set with the "titleName" intent extra.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.view.ScrollWebView;

public class WebActivity extends BaseFragmentActivity {

	protected ScrollWebView webView;
	private WebFragment webFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web2);
		String titleName = getIntent().getStringExtra("titleName");

		View rootView = findViewById(R.id.root);
		View toolbar = rootView.findViewById(R.id.toolbar);
		// 动态的调节Toolbar的高度
		setToolBarHeight(rootView, toolbar, titleName);
		FragmentManager fm = getSupportFragmentManager();
		// Looking the fragment up by its simple class name first means that after recreation the
		// restored fragment is reused instead of a second one being added.
		webFragment = (WebFragment) fm.findFragmentByTag(WebFragment.class
				.getSimpleName());
		if (webFragment == null) {
			webFragment = new WebFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.web_view_fragment, webFragment,
					WebFragment.class.getSimpleName());
			// Allows the add even after state has been saved, at the cost of losing it if the
			// activity is then destroyed.
			ft.commitAllowingStateLoss();
		}
	}

}
