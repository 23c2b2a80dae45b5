/*
 * Maps each sound type to the sample id that SoundPool.load returns, so play can look it up by
 * type. The pool plays at most two sounds at once on the system stream. After release the pool is
 * gone, and load and play do nothing from then on.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short camera sounds (the countdown tick) in a SoundPool, loaded and played by type.
 */
public class SoundPlayer {
	private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
	private final SparseIntArray sounds = new SparseIntArray();

	public void load(int type, Context context, int resId) {
		if (soundPool != null) {
			sounds.put(type, soundPool.load(context, resId, 1));
		}
	}

	/**
	 * Types never loaded are skipped. SoundPool loads in the background, so a play right after
	 * load may be silent.
	 */
	public void play(int type) {
		if (soundPool != null && sounds.indexOfKey(type) >= 0) {
			soundPool.play(sounds.get(type), 1f, 1f, 0, 0, 1f);
		}
	}

	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		sounds.clear();
	}
}
