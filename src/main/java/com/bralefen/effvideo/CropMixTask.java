package com.bralefen.effvideo;

import com.bralefen.thread.UiThreadUtils;
import com.bralefen.video.utils.LoadingDialog;

/**
 * Before editing: muxes the chosen sound into the recording, then closes the progress dialog
 * and opens the editor with the mixed video.
 */
final class CropMixTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	CropMixTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocalVideoPreviewActivity.updateMixOutputPath(activity);
		LocalVideoPreviewActivity.markMixed(activity);
		UiThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.getInstance().dismiss();
				if (!activity.isFinishing()) {
					activity.openEditor(activity.videoPath2);
				}
			}
		});
	}
}
