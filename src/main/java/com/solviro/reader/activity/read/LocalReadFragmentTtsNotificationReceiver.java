/*
 * Handles the play and pause button of the text-to-speech notification. It pauses or resumes the
 * speech synthesizer and redraws the notification to match the new state.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalReadFragmentTtsNotificationReceiver extends BroadcastReceiver {
    final LocalReadFragment fragment;

    LocalReadFragmentTtsNotificationReceiver(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.solviro.reader.NotificationButtonClick")) {
            // Only ButtonId 1 is handled; a missing extra reads as 0 and is ignored.
            if(intent.getIntExtra("ButtonId", 0) == 1) {
                if(this.fragment.isTTSPaused) {
                    if(this.fragment.mSpeechSynthesizer != null) {
                        this.fragment.mSpeechSynthesizer.resume();
                        // The second argument is true after a resume and false after a pause.
                        this.fragment.changeTTSNotification(this.fragment.chapterName, true);
                    }
                }
                else if(this.fragment.mSpeechSynthesizer != null) {
                    this.fragment.mSpeechSynthesizer.pause();
                    this.fragment.changeTTSNotification(this.fragment.chapterName, false);
                }

                // The flag flips on every ButtonId 1 click, whether or not a synthesizer exists.
                this.fragment.isTTSPaused=!this.fragment.isTTSPaused;
            }
        }
    }
}
