/*
 * Click handler that closes the whole hosting activity, not just the fragment, by calling finish
 * on the fragment's activity.
 */
package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragmentChapterEndBackClickListener implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentChapterEndBackClickListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
