/*
 * Shows the change-email screen: after the base activity's onCreate runs, it only inflates the
 * activity_change_email layout.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChangeEmailActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
	}

}
