/*
 * Starts the prepared fade-out on the reply notice view when the fragment's handler runs it, 3000
 * ms after the fade-in listener posts it.
 */
package com.solviro.reader.activity.read;

import android.view.animation.AlphaAnimation;

class ReadFragmentReplyNoticeFadeOutStarter implements Runnable {
    final ReadFragmentReplyNoticeFadeInListener fadeInListener;
    final AlphaAnimation animation;

    ReadFragmentReplyNoticeFadeOutStarter(ReadFragmentReplyNoticeFadeInListener fadeInListener, AlphaAnimation animation) {
        this.fadeInListener = fadeInListener;
        this.animation = animation;
    }

    @Override
    public void run() {
        fadeInListener.fragment.chapter_reply_nofity.startAnimation(animation);
    }
}
