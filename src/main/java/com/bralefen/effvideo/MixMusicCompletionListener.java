package com.bralefen.effvideo;

import android.media.MediaPlayer;

/**
 * When the mixed-in music ends, the preview's video starts again from the beginning so the two
 * stay in step.
 */
final class MixMusicCompletionListener implements MediaPlayer.OnCompletionListener {
	private final LocalVideoPreviewActivity activity;

	MixMusicCompletionListener(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.videoView != null) {
			activity.videoView.seekTo(0);
		}
	}
}
