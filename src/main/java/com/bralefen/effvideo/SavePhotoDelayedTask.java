package com.bralefen.effvideo;

import android.view.View;

import com.velbevik.show.R;

/**
 * Ends a photo save: the saving overlay goes and the user is told whether the photo is saved.
 */
final class SavePhotoDelayedTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	SavePhotoDelayedTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.savingLayout != null) {
			activity.savingLayout.setVisibility(View.GONE);
		}
		activity.showTipRes(activity.savedPhotoPath != null ? R.string.photo_saved : R.string.tiny_video_save_failed);
	}
}
