/*
 * Hosts the reading-history screen. It applies the status bar setting before the base onCreate,
 * inflates the layout, and adds a BookHistoryFragment only if the container holds none. Then it
 * wires the back action.
 */
package com.solviro.reader.activity.bookhistory;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BookHistoryActivity extends BaseFragmentActivity {

	@Override public void onSaveInstanceState(Bundle outState) {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_history);
		findViewById(R.id.root);
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_history,new BookHistoryFragment()).commitAllowingStateLoss();
		}
		setupGoback();
	}


}
