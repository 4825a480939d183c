/*
 * Builds horizontal or vertical translate animations with a decelerating interpolator. The
 * four-argument form fixes the duration at 300 ms, and the five-argument form takes the duration
 * in milliseconds from the caller.
 */
package com.solviro.widget.pager;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        TranslateAnimation m1=  new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        m1.setDuration(300);
        m1.setInterpolator(new DecelerateInterpolator());
        return  m1;
    }

    /**
     * Same as the four-argument overload, except the caller supplies the duration.
     */
    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration) {
        TranslateAnimation m1=  new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        m1.setDuration(duration);
        m1.setInterpolator(new DecelerateInterpolator());
        return  m1;
    }
}
