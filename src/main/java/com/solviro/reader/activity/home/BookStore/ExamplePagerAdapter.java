/*
 * Shows each string of the list as one page, a large centred black TextView, and also returns that
 * string as the page title. After notifyDataSetChanged, getItemPosition looks up each page's text
 * in the list. A page whose text is still listed moves to that index, and one whose text is gone
 * returns POSITION_NONE and is destroyed.
 */
package com.solviro.reader.activity.home.BookStore;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

	private List<String> mDataList;
	public ExamplePagerAdapter(List<String> data) {
		this.mDataList = data;
	}

	@Override
	public int getCount() {
		return  null == mDataList ? 0 : mDataList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView tv = new TextView(container.getContext());
		tv.setText(mDataList.get(position));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(24);
		container.addView(tv);
		return tv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object){
		TextView tv = (TextView) object;
		String title = tv.getText().toString();
		// indexOf compares with equals, so when titles repeat, every such page maps to the first
		// matching index.
		int position = mDataList.indexOf(title);

		if (position >= 0) {
			return position;
		} else {
			return POSITION_NONE;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mDataList.get(position);
	}

}
