/*
 * Pages a fixed list of prebuilt views in a ViewPager: instantiateItem attaches the view at a
 * position and returns that view as the page key, destroyItem detaches it, and isViewFromObject
 * matches them by equality.
 */
package com.solviro.reader.activity.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapterView extends PagerAdapter {
	/**
	 * 定义一个装载view的集合
	 */
	public List<View> mListViews;
	
	public ViewPagerAdapterView(List<View> mListViews){
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		/**
		 * 很简单的移除ViewGroup里指定的view
		 */
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		/**
		 * 很简单的在初始化加入装载view的集合
		 */
		View view = mListViews.get(position);
		ViewGroup vp = (ViewGroup) view.getParent();
		// A view can have only one parent, so a still-attached view's parent is emptied first;
		// addView would otherwise throw.
		if (vp != null) {
			vp.removeAllViews();
		}
		container.addView(view);
		return view;
	}

	/**
	 * 这是一定要重写的方法,来判断View和Object的关系
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
