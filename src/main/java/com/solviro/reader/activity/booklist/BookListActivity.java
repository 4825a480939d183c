/*
 * Hosts one book-list fragment under a toolbar titled from the "title" extra, or from the default
 * book-list string when that extra is empty. The "showTop" extra picks the fragment: a
 * ranking-style top list, or a paged sort list that builds its page URLs from the "bookListUrl"
 * extra. The back key goes to the fragment's onBack first, and the activity handles it only when
 * the fragment declines.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookListActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private BaseNetListFragment listFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		View root = findViewById(R.id.root);
		View toolBar = findViewById(R.id.toolbar);

		String title = getIntent().getStringExtra("title");
		if (StringUtil.strIsNull(title)) {
			title = getString(R.string.book_list);
		}
		
		setToolBarHeight(root, toolBar, title);
		
		boolean needTopList = getIntent().getBooleanExtra("showTop", false);
		
		// A fragment already in the container, for example after the activity is recreated, is
		// reused so that a second one is never added on top.
		listFrame = (BaseNetListFragment) getSupportFragmentManager().findFragmentById(R.id.book_list);
		
		if (listFrame == null) {
			// FROM_OTHER with a null URL makes the sort fragment page through the "bookListUrl"
			// extra rather than a stored library URL.
			listFrame = needTopList ? new BookListTopFrame() : BookListSortFrame.newInstance(BookListSortFrame.FROM_OTHER, null);
			getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back press, so the activity stays open while the
			// fragment handles it.
			if (listFrame != null && listFrame.onBack()) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
