/*
 * Builds two ready-made view animations: a vertical shake and a fading flash, each 800 ms per
 * play, with counts setting how often each repeats.
 */
package com.torvavex.gugu.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class AnimatUtils {
    /**
     * Moves the view up to 5 pixels. CycleInterpolator turns the 800 ms into counts sine cycles
     * between -5 and +5, so counts 4 gives one cycle every 200 ms.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -5);
        Interpolator interpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(800);
        return translateAnimation;
    }

    /**
     * Fades alpha from 1 to 0.1, then REVERSE plays it back. Total plays are counts + 1, so counts
     * 1 fades out and back in over 1600 ms.
     */
    public static Animation flashAnimation(int counts) {
        Animation flashAnimation = new AlphaAnimation(1, 0.1f);
        flashAnimation.setDuration(800);
        flashAnimation.setRepeatCount(counts);
        flashAnimation.setRepeatMode(Animation.REVERSE);
        return flashAnimation;
    }
}
