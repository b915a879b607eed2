/*
 * Slides the view down 300 pixels into place over mDuration while fading it in over one and a half
 * times that, 1050 ms at the default.
 */
package cn.fenbetra.niftydialog.effects;

import android.animation.ObjectAnimator;
import android.view.View;

/** Drops in from above while fading in. */
public class SlideTop extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}
}
