/*
 * Fragment shown for the hottest tab of the book list square; its onCreate only defers to
 * BaseFragment.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.os.Bundle;

import com.solviro.reader.activity.common.BaseFragment;

/**
 * 书单广场最热Fragment
 */
public class SolviroBookListSquareHotFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
