/*
 * Hosts a single BookMoreFragment under a toolbar. The title comes from the "title" extra, or from
 * the default book-list string when that extra is empty. The back key is offered to the fragment
 * first.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookMoreActivity extends BaseFragmentActivity {
	private BookMoreFragment listFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_more_list);

		View root = findViewById(R.id.root);
		View toolBar = findViewById(R.id.toolbar);
		
		
		String title = getIntent().getStringExtra("title");
		if (StringUtil.strIsNull(title)) {
			// setToolBarHeight below still receives the raw extra, which may be null or empty in
			// this branch.
			setTitle(R.string.book_list);
		} else {
			setTitle(title);
		}
		setToolBarHeight(root, toolBar, title);
		
		// A fragment already in the container is reused after recreation instead of being added
		// again.
		listFrame = (BookMoreFragment) getSupportFragmentManager().findFragmentById(R.id.book_list);
		
		if (listFrame == null) {
			listFrame = new BookMoreFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A true result from onBack consumes the key, so the activity does not finish.
			if (listFrame != null && listFrame.onBack()) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
