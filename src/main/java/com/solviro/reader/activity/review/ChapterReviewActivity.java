/*
 * Hosts the chapter review screen. It sets a toolbar with a fixed chapter-comment title and adds a
 * ChapterReviewFragment. The back key goes to that fragment first. When the activity is destroyed,
 * it asks the fragment's reply controller to release itself.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.util.LogUtil;

public class ChapterReviewActivity extends BaseFragmentActivity {

	private static final String TAG = "ChapterReviewActivity";
	private ChapterReviewFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_review);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "章节评论", false);
		fragment = new ChapterReviewFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_review, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logd(TAG, "onDestroy");
		// Both checks are needed because chapterReplyCtrl is set only in the fragment's
		// onCreateView, which may not have run by the time the activity is destroyed.
		if (fragment != null && fragment.chapterReplyCtrl != null) {
			fragment.chapterReplyCtrl.destory();
		}
	}

	/**
	 * 打开评论者的个人主页
	 */
	public void openHomeAcitivity(int userId) {
		UserHomePageActivity.start(this, userId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK) {
			//返回键先交给 fragment 处理;
			if (fragment.interceptBackPress()) {
				return true;
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
