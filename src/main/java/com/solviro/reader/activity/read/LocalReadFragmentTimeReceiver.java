/*
 * Updates the fragment's clock on each broadcast it receives, taking the time from getNowTime
 * rather than from the intent, whose contents are ignored.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalReadFragmentTimeReceiver extends BroadcastReceiver {
    final LocalReadFragment fragment;

    LocalReadFragmentTimeReceiver(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.setTime(this.fragment.getNowTime());
    }
}
