package com.solviro.reader.activity.read;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class LocalReadFragmentDrawerListener implements DrawerLayout.DrawerListener {
    final LocalReadFragment fragment;

    LocalReadFragmentDrawerListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The content reloads only when the drawer closed because a chapter was picked.
        if(this.fragment.clickChapter) {
            this.fragment.reloadContent();
        }

        // Lock mode 1 keeps the drawer closed, so swipes can't open it while reading.
        this.fragment.drawerLayout.setDrawerLockMode(1);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Lock mode 0 unlocks the drawer so it can be swiped closed.
        this.fragment.drawerLayout.setDrawerLockMode(0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Sliding the drawer dismisses the read view's popup.
        if(this.fragment.readView.isShowing()) {
            this.fragment.readView.dismiss();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
