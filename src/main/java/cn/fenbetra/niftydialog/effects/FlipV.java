package cn.fenbetra.niftydialog.effects;

import android.animation.ObjectAnimator;
import android.view.View;

/** Flips in about the horizontal axis while fading in. */
public class FlipV extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1).setDuration(mDuration * 3 / 2));
	}
}
