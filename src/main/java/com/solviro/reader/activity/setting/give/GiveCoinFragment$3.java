package com.solviro.reader.activity.setting.give;

import android.view.View;

class GiveCoinFragment$3 implements View.OnClickListener {

    final GiveCoinFragment fragment;

    GiveCoinFragment$3(GiveCoinFragment giveCoinFragment) {
        fragment = giveCoinFragment;
    }

    /**
     * A search restarts from page 1 with the dates currently shown.
     */
    public void onClick(View view) {
        fragment.clickRefresh();
    }

}
