/*
 * Keeps NewRankFragment's left shelf column in step with its vertical pager by highlighting the
 * current page's item again.
 */
package com.solviro.reader.activity.home.rank;

import android.support.v4.view.ViewPager;

class NewRankPageListener implements ViewPager.OnPageChangeListener {
    final NewRankFragment fragment;

    NewRankPageListener(NewRankFragment newRankFragment) {
        this.fragment = newRankFragment;
    }

    @Override
    // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
        // Runs on every scroll state change, including when a swipe settles; it reads
        // getCurrentItem because the argument is a state code, not a page.
        this.fragment.reBuildLeftView(this.fragment.verticalViewPager.getCurrentItem());
    }

    @Override
    // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
    }
}
