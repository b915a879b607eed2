/*
 * Holds one shared set of three short sounds, each loaded into its own single-stream SoundPool on
 * the system stream when the holder is first requested. The play methods start a pool's sound, and
 * exitEngine releases all pools and clears the shared instance so the next getSoundEngine call
 * loads new ones.
 */
package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torvavex.gugu.R;

public class SoundEngine {

	private Context mContext;
	private static SoundEngine mSoundEngine;

	private SoundPool mSoundRefreshPool;
	private SoundPool mSoundResetPool;
	private SoundPool mPushNoticPool;

	public static SoundEngine getSoundEngine(Context context) {
		// The first context passed is kept until exitEngine resets the instance.
		if (mSoundEngine == null) mSoundEngine = new SoundEngine(context);
		return mSoundEngine;
	}

	private SoundEngine(Context ctx) {
		mContext = ctx;
		initEngine();
	}

	@SuppressWarnings("deprecation")
	private void initEngine() {
		mSoundRefreshPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 10);
		mSoundRefreshPool.load(mContext, R.raw.refreshing_sound, 1);

		mSoundResetPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 10);
		mSoundResetPool.load(mContext, R.raw.reset_sound, 1);

		mPushNoticPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 10);
		mPushNoticPool.load(mContext, R.raw.mis_bugu, 1);
	}

	public void playRefreshSound() {
		// Arguments: sound ID 1, left and right volume 1, priority 0, loop 0 (play once), rate 1;
		// after exitEngine the null check makes this do nothing.
		if (mSoundRefreshPool != null) mSoundRefreshPool.play(1, 1, 1, 0, 0, 1);
	}

	public void playResetSound() {
		if (mSoundResetPool != null) mSoundResetPool.play(1, 1, 1, 0, 0, 1);
	}

	public void pushNoticSound() {
		if (mPushNoticPool != null) mPushNoticPool.play(1, 1, 1, 0, 0, 1);
	}

	public void exitEngine() {
		if (mSoundResetPool != null) {
			mSoundResetPool.release();
			mSoundResetPool = null;
		}

		if (mSoundRefreshPool != null) {
			mSoundRefreshPool.release();
			mSoundRefreshPool = null;
		}

		if (mPushNoticPool != null) {
			mPushNoticPool.release();
			mPushNoticPool = null;
		}

		mSoundEngine = null;
	}

}
