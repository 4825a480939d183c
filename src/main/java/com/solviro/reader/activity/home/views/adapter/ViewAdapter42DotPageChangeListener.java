/*
 * Keeps the page dots in step with a ViewPager: when a page is selected, the dot at the same child
 * index gets the selected colour and every other dot gets the plain colour. Scrolling and
 * scroll-state changes are ignored. The index match holds because the holder adds one dot per
 * page, in page order.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class ViewAdapter42DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewAdapter42.ViewHolder42 holder;

    ViewAdapter42DotPageChangeListener(ViewAdapter42.ViewHolder42 holder) {
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        for(int i = 0; i < this.holder.linearLayout.getChildCount(); ++i) {
            if(i == position) {
                this.holder.linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#07A8A7"));
            } else {
                this.holder.linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#EFEFEF"));
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
