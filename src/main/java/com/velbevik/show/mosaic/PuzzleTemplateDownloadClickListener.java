/*
 * Click listener on a template's download control that cancels that item's running download
 * through the item's downloader.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.server.data.GetTemplateItemInfo;

class PuzzleTemplateDownloadClickListener implements View.OnClickListener {
	final PuzzleTemplateActivity activity;

	private final GetTemplateItemInfo item;

	PuzzleTemplateDownloadClickListener(PuzzleTemplateActivity a, GetTemplateItemInfo info) {
		activity = a;
		item = info;
	}

	@Override
	public void onClick(View v) {
		item.getDownloader().cancel();
	}
}
