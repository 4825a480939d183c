/*
 * Click handler that opens the fragment's share-book dialog; it only forwards the click and keeps
 * no state of its own.
 */
package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragmentChapterEndShareClickListener implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentChapterEndShareClickListener(LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showShareBookDialog();
    }
}
