package com.solviro.reader.activity.read;

import android.view.View;

class LocalReadFragment$3 implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragment$3(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
