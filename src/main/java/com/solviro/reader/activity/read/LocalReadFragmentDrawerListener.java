/*
 * Reacts to the chapter drawer's motion. Any slide dismisses the reading menu, and opening unlocks
 * the drawer. Closing relocks it and reloads content when a chapter was picked from the list.
 */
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
        // clickChapter is set by the chapter item click, which is also what closes the drawer, so
        // this reload follows a chapter pick rather than a plain close.
        if(this.fragment.clickChapter) {
            this.fragment.reloadContent();
        }

        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed, so swipes can't open it while reading.
        this.fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // LOCK_MODE_UNLOCKED unlocks the drawer so it can be swiped closed.
        this.fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Runs on every slide step, so the menu goes away as soon as the drawer starts moving; the
        // isShowing check avoids dismissing it again on later steps.
        if(this.fragment.readView.isShowing()) {
            this.fragment.readView.dismiss();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
