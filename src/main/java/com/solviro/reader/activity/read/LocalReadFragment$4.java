package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragment$4 implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragment$4(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
