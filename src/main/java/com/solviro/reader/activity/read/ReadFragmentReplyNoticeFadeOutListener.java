/*
 * Hides the reply notice once its fade-out animation ends, reaching the fragment through the
 * fade-in listener that created it.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.view.animation.Animation;

class ReadFragmentReplyNoticeFadeOutListener implements Animation.AnimationListener {
    final ReadFragmentReplyNoticeFadeInListener fadeInListener;

    ReadFragmentReplyNoticeFadeOutListener(ReadFragmentReplyNoticeFadeInListener fadeInListener) {
        this.fadeInListener = fadeInListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also removes the notice from layout, so it no longer takes any
        // space.
        fadeInListener.fragment.chapter_reply_nofity.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
