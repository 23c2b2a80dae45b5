/*
 * Grid click listener that opens the template preview at a fixed position and ignores clicks
 * arriving within 750 ms of the last accepted one.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import java.util.Calendar;

class PuzzleTemplateDebouncedClickListener implements View.OnClickListener {

	final PuzzleTemplateActivity.TemplateGridAdapter adapter;
	
	private final int position;

	PuzzleTemplateDebouncedClickListener(PuzzleTemplateActivity.TemplateGridAdapter gridAdapter, int position) {
		super();
		adapter = gridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		long currentTime = c.getTimeInMillis();

		// lastId lives on the adapter, so the window is shared by all cells. Example: after a
		// click accepted at 1000 ms, one at 1600 ms is dropped and one at 1800 ms is taken.
		if ((currentTime - adapter.lastId) < 750) {
			return;
		} else {
			adapter.lastId = currentTime;
		}

		/**
		 * 以下是按钮按下时的具体操作
		 * */
		adapter.activity.showPreviewAt(position);
	}

}
