package com.bralefen.views;

/**
 * Told when a SectorProgressView's sweep has reached its end.
 */
public interface ProgressListener {
	void onFinished();
}
