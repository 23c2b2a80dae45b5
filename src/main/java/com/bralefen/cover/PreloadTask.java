package com.bralefen.cover;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Queued by the first cover of a process: decodes the cover art once in the background so that
 * later covers show at once, then marks the cover as shown.
 */
class PreloadTask implements Runnable {
	private final Context context;

	PreloadTask(CoverActivity activity) {
		context = activity.getApplicationContext();
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), com.velbevik.show.R.drawable.cover_bg_bingbing, options);
		CoverActivity.coverShown = true;
	}
}
