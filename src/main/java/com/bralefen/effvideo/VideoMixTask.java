package com.bralefen.effvideo;

import android.os.AsyncTask;

/**
 * Plays the chosen music along with the preview (the player is prepared off the main thread).
 */
final class VideoMixTask extends AsyncTask<Void, Void, Void> {
	private final LocalVideoPreviewActivity activity;

	VideoMixTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		LocalVideoPreviewActivity.playMixMusic(activity, activity.audioFile);
		return null;
	}
}
