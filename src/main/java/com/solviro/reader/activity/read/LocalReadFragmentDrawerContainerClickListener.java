/*
 * Click handler with an empty body: a view it is set on becomes clickable and takes taps, but the
 * click itself does nothing.
 */
package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragmentDrawerContainerClickListener implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentDrawerContainerClickListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
