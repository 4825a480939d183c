/*
 * Reads the saved danmaku setting again and stores it on the fragment, then opens danmaku only
 * when the setting is on.
 */
package com.solviro.reader.activity.read;

import com.solviro.reader.model.service.ConfigService;

class ReadFragmentDanmakuRestoreRunnable implements Runnable {
    final ReadFragment fragment;

    ReadFragmentDanmakuRestoreRunnable(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Defaults to false when the key was never saved, and a false value leaves danmaku as it
        // is.
        fragment.isDanmakuOpened = ConfigService.getBooleanValue("config_read_open_danmaku", false);
        if(fragment.isDanmakuOpened){
            fragment.openDanmaku();
        }
    }
}
