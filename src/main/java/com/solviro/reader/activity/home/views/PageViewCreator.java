/*
 * Turns a list of shelves into child views of a given LinearLayout. Each view is built by a
 * ShelfViewCreator that shares the click listener passed to the constructor.
 */
package com.solviro.reader.activity.home.views;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.util.BaseShelf;

import java.util.List;

public class PageViewCreator {
    private FragmentActivity mContext;
    private ShelfViewCreator.ShelfViewClickListener mShelfViewClickListner;
    private LinearLayout mRootView;
    private ShelfViewCreator shelfViewCreator;

    public PageViewCreator(FragmentActivity context, LinearLayout rootView,
                           ShelfViewCreator.ShelfViewClickListener shelfViewClick){
        this.mContext = context;
        this.mShelfViewClickListner = shelfViewClick;
        this.mRootView = rootView;

        shelfViewCreator = new ShelfViewCreator(context, shelfViewClick);

    }

    public View createView(final List<BaseShelf> shelfList) {
        if (mRootView == null) {
            return null;
        }

        // The existing creator is told onDestroy before the build and is then reused for every
        // shelf.
        if (shelfViewCreator != null) {
            shelfViewCreator.onDestroy();
        }

        for (BaseShelf item : shelfList) {
            // A shelf that yields no view, for example one whose layoutId maps to no layout type,
            // is skipped; the other views are appended after any children the root already has.
            View view = shelfViewCreator.createView(item, ShelfViewCreator.EnumShelfLayoutType.getEnum(item.layoutId));
            if (view != null) {
                mRootView.addView(view);
            }
        }

        return mRootView;
    }
}
