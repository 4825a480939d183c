/*
 * Listens for shelf broadcasts and refreshes the book's follow status once the shelf reports that
 * an add has finished.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.dic.EnumLocalTType;

class LocalReadFragmentShelfAddReceiver extends BroadcastReceiver {
    final LocalReadFragment fragment;

    LocalReadFragmentShelfAddReceiver(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra is read as 0; the null check comes before the switch because
        // switching on a null enum throws NullPointerException.
        EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if(type == null) {
            return;
        }

        // Only SHELF_SHOW_ADD_END is acted on; every other type leaves the switch with no effect.
        switch(type) {
            case SHELF_SHOW_ADD_END: {
                this.fragment.initBookFollowStatus();
                break;
            }
        }
    }
}
