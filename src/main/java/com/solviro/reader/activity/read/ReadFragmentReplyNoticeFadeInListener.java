/*
 * Runs the reply notice's show-and-hide cycle. The notice becomes visible when its entry animation
 * starts. When that animation ends, an 800 ms fade-out is built and posted to the fragment's
 * handler to start 3000 ms later, and it hides the view when it finishes.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ReadFragmentReplyNoticeFadeInListener implements Animation.AnimationListener {
    final ReadFragment fragment;

    ReadFragmentReplyNoticeFadeInListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.chapter_reply_nofity.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        //给动画设置插值器。匀速、加速、减速..
        outAnimation.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the view at alpha 0 once the fade ends, so it does not flash back
        // before the end listener sets it GONE.
        outAnimation.setFillEnabled(true);
        outAnimation.setFillAfter(true);
        // The end listener gets this listener so that it can reach the fragment's notice view.
        outAnimation.setAnimationListener(new ReadFragmentReplyNoticeFadeOutListener(this));
        //动画的播放时长
        outAnimation.setDuration(800);
        //延迟执行动画
        fragment.handler.postDelayed(new ReadFragmentReplyNoticeFadeOutStarter(this, outAnimation), 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
