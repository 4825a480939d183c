package com.solviro.reader.activity.read;

import android.view.View;
import android.view.animation.Animation;

class ReadFragment$8$1 implements Animation.AnimationListener {
    final ReadFragment$8 outer;

    ReadFragment$8$1(ReadFragment$8 outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden at the end of the fade-out, so the notice stops taking space once invisible.
        outer.fragment.chapter_reply_nofity.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
