package com.velbevik.show.mosaic;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.GetTemplateItemInfo;

/**
 * Relays every downloader event to both the thumbnail grid and the preview, so the two always show
 * the same state.
 */
class PuzzleTemplateDownloadListener implements TemplateDownloader.OnDownlaoderListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateDownloadListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void onDownloadStart(final GetTemplateItemInfo paramGetTemplateItemInfo) {
		activity.showThumbDownloading(paramGetTemplateItemInfo);
		activity.showPreviewDownloading(paramGetTemplateItemInfo);
	}

	@Override
	public void onDownloadProgress(final GetTemplateItemInfo paramGetTemplateItemInfo,
			final int paramInt) {
		// The progress value is passed unchanged to both views.
		activity.updateThumbProgress(paramGetTemplateItemInfo, paramInt);
		activity.updatePreviewProgress(paramGetTemplateItemInfo, paramInt);
	}

	@Override
	public void onDownloadSuccess(final GetTemplateItemInfo paramGetTemplateItemInfo) {
		// A null item is ignored. The downloading flag is cleared before either view is marked.
		if (paramGetTemplateItemInfo != null) {
			paramGetTemplateItemInfo.setDownloading(false);
			Toast.makeText(activity, R.string.puzzle_template_downloaded_success,
					Toast.LENGTH_SHORT).show();
			activity.markThumbUsable(paramGetTemplateItemInfo);
			activity.markPreviewUsable(paramGetTemplateItemInfo);
			// RESULT_OK tells the caller a template arrived. A later setResult call, such as
			// cancel, replaces it.
			activity.setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onDownloadFailed(final GetTemplateItemInfo paramGetTemplateItemInfo) {
		// Failure also clears the flag, so the item no longer counts as downloading.
		if (paramGetTemplateItemInfo != null) {
			paramGetTemplateItemInfo.setDownloading(false);
			Toast.makeText(activity, R.string.puzzle_template_downloaded_failed,
					Toast.LENGTH_SHORT).show();
			activity.markThumbRedownload(paramGetTemplateItemInfo);
			activity.markPreviewRedownload(paramGetTemplateItemInfo);
		}
	}
}
