package com.bralefen.effvideo;

import android.os.AsyncTask;

/**
 * Run when the preview closes: deletes the mux files it left in the video cache.
 */
final class CleanupTask extends AsyncTask<Void, Void, Void> {
	CleanupTask(LocalVideoPreviewActivity activity) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		LocalVideoPreviewActivity.deleteMuxCache();
		return null;
	}
}
