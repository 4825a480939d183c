/*
 * Receives battery broadcasts and shows the charge, as a percentage, on the fragment's battery
 * view.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalReadFragmentBatteryReceiver extends BroadcastReceiver {
    final LocalReadFragment fragment;

    LocalReadFragmentBatteryReceiver(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int power = intent.getIntExtra("level", 0);
        // Scales level by scale into 0 to 100 with integer division, e.g. level 45 and scale 50
        // give 90; a missing scale counts as 100, and a scale of 0 throws ArithmeticException.
        power = power * 100 / intent.getIntExtra("scale", 100);
        this.fragment.batteryView.setPower(power);
    }
}
