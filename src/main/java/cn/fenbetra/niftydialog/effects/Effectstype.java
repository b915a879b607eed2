package cn.fenbetra.niftydialog.effects;

/**
 * The dialog entrance effects; getAnimator gives a fresh one each call.
 */
public enum Effectstype {

	Slidetop {
		@Override
		public BaseEffects getAnimator() {
			return new SlideTop();
		}
	},
	Flipv {
		@Override
		public BaseEffects getAnimator() {
			return new FlipV();
		}
	},
	Fall {
		@Override
		public BaseEffects getAnimator() {
			return new Fall();
		}
	};

	public abstract BaseEffects getAnimator();
}
