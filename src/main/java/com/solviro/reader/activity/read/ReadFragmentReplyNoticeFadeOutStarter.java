package com.solviro.reader.activity.read;

import android.view.animation.AlphaAnimation;

class ReadFragmentReplyNoticeFadeOutStarter implements Runnable {
    final ReadFragmentReplyNoticeFadeInListener outer;
    final AlphaAnimation animation;

    ReadFragmentReplyNoticeFadeOutStarter(ReadFragmentReplyNoticeFadeInListener outer, AlphaAnimation animation) {
        this.outer = outer;
        this.animation = animation;
    }

    @Override
    public void run() {
        // Runs on the fragment handler after the delay posted by the fade-in listener, starting
        // the fade-out.
        outer.fragment.chapter_reply_nofity.startAnimation(animation);
    }
}
