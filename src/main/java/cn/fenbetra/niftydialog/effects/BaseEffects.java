package cn.fenbetra.niftydialog.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An entrance animation of a dialog's view: the subclass fills the set, start plays it. The
 * default duration is 700 ms.
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		// Each animator of the set carries its own duration, derived from mDuration.
		setupAnimation(view);
		mAnimatorSet.start();
	}

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public BaseEffects setDuration(long duration) {
		mDuration = duration;
		return this;
	}
}
