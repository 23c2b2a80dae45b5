package com.bralefen.fair.fairseekbar;

/**
 * Told of a DiscreteSeekBar's drags: start, each progress change, release.
 */
public interface SeekBarListener {
	void onSeekProgress(int progress);

	void onSeekStart();

	void onSeekStop();
}
