/*
 * Search button handler: clickRefresh drops loaded rows and requests page 1 with the dates
 * currently shown.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

class GiveCoinFragmentSearchClickListener implements View.OnClickListener {

    final GiveCoinFragment fragment;

    GiveCoinFragmentSearchClickListener(GiveCoinFragment giveCoinFragment) {
        fragment = giveCoinFragment;
    }

    public void onClick(View view) {
        fragment.clickRefresh();
    }

}
