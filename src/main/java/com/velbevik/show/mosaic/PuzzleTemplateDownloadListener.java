/*
 * Relays template download events to PuzzleTemplateActivity and keeps the grid thumbnail and the
 * preview in step, updating both for each start, progress, success or failure.
 */
package com.velbevik.show.mosaic;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class PuzzleTemplateDownloadListener implements TemplateDownloader.OnDownlaoderListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateDownloadListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void onDownloadStart(final GetTemplateItemInfo info) {
		activity.showThumbDownloading(info);
		activity.showPreviewDownloading(info);
	}

	@Override
	public void onDownloadProgress(final GetTemplateItemInfo info,
			final int progress) {
		activity.updateThumbProgress(info, progress);
		activity.updatePreviewProgress(info, progress);
	}

	@Override
	public void onDownloadSuccess(final GetTemplateItemInfo info) {
		// On success the downloading flag is cleared before both views are marked usable, and the
		// activity's result becomes RESULT_OK. A null info is ignored.
		if (info != null) {
			info.setDownloading(false);
			Toast.makeText(activity, R.string.puzzle_template_downloaded_success,
					Toast.LENGTH_SHORT).show();
			activity.markThumbUsable(info);
			activity.markPreviewUsable(info);
			activity.setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onDownloadFailed(final GetTemplateItemInfo info) {
		// A failure also clears the flag and switches both views to a redownload state, but leaves
		// the result unchanged.
		if (info != null) {
			info.setDownloading(false);
			Toast.makeText(activity, R.string.puzzle_template_downloaded_failed,
					Toast.LENGTH_SHORT).show();
			activity.markThumbRedownload(info);
			activity.markPreviewRedownload(info);
		}
	}
}
