/*
 * Handles a tap in the chapter list. It marks the tapped row as current, closes the drawer and
 * shows a loading state on the current page. The actual reload is left to the drawer listener,
 * which runs it once the drawer has closed.
 */
package com.solviro.reader.activity.read;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.widget.ReadPageView;

class LocalReadFragmentChapterItemClickListener implements AdapterView.OnItemClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentChapterItemClickListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.chapterAdapter.setCurrChapterId(position);
        this.fragment.chapterAdapter.notifyDataSetChanged();
        // Gravity.LEFT closes the left drawer. This triggers onDrawerClosed, which
        // reloads because clickChapter is set below before the close completes.
        this.fragment.drawerLayout.closeDrawer(Gravity.LEFT);
        // The list position is used directly as the chapter id, both in the adapter and in the
        // fragment.
        this.fragment.currChapterId = position;
        this.fragment.clickChapter = true;
        this.fragment.isChapterSelectedByDrawer = true;
        // The view pager's current view must be a ReadPageView, or this cast throws
        // ClassCastException.
        this.fragment.showLoading((ReadPageView) this.fragment.readView.getViewPager().getCurrentView(), true);
    }
}
