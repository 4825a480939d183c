/*
 * Reuses the shared home list fragment and gives it the ranking template path once the base
 * onCreate has run.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

/**
 * 新排行页面
 */
public class RankFragment extends BaseHomeListFragmentNew {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUrl("/paihang/template");
	}
}
