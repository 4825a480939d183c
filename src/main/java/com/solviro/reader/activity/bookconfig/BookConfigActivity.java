/*
 * Hosts the per-book settings screen by adding a BookConfigFragment to the fragment_book_config
 * container, only when it is empty, so recreation reuses the restored fragment.
 */
package com.solviro.reader.activity.bookconfig;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BookConfigActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_config);
		
		if(getSupportFragmentManager().findFragmentById(R.id.fragment_book_config) == null) {
			BookConfigFragment bookConfigFragment = new BookConfigFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_book_config, bookConfigFragment).commit();
		}
	}
	
}
