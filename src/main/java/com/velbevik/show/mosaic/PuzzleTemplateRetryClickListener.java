/*
 * Click listener that cancels the given template item's download through the item's downloader.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.server.data.GetTemplateItemInfo;

class PuzzleTemplateRetryClickListener implements View.OnClickListener {

	final PuzzleTemplateActivity activity;

	private final GetTemplateItemInfo item;

	PuzzleTemplateRetryClickListener(PuzzleTemplateActivity a, GetTemplateItemInfo info) {
		activity = a;
		item = info;
	}

	public void onClick(View v) {
		item.getDownloader().cancel();
	}
}
