package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragment$10 implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragment$10(LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the fragment's share dialog.
        this.fragment.showShareBookDialog();
    }
}
