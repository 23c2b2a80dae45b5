package com.bralefen.effvideo;

import android.os.AsyncTask;

/**
 * Clears the mux files left in the video cache before a new sound mix is made.
 */
final class CacheWarmupTask extends AsyncTask<Void, Void, Void> {
	CacheWarmupTask(LocalVideoPreviewActivity activity) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		LocalVideoPreviewActivity.deleteMuxCache();
		return null;
	}
}
