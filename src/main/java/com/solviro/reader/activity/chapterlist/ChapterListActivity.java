/*
 * Hosts the chapter list screen: it lays out the activity, puts one ChapterListFragment into the
 * fragment_chapter_list container and wires up the back action.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 章节列表
 */
public class ChapterListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setStatusBar(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_list);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_chapter_list);

        // After the activity is recreated from saved state, the fragment manager already holds the
        // fragment, so a new one is added only when none is found.
        if (fragment == null) {
            fragment = new ChapterListFragment();
            fm.beginTransaction().add(R.id.fragment_chapter_list, fragment).commitAllowingStateLoss();
        }

        setupGoback();

    }
}
