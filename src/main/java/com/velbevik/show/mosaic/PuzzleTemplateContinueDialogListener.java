/*
 * Positive-button listener for the mobile-network prompt. It dismisses the dialog, switches off
 * the app-wide promptMobileNetwork flag, and binds the thumb holder to the item through the grid
 * adapter.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

import com.velbevik.show.Common;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class PuzzleTemplateContinueDialogListener implements DialogInterface.OnClickListener {
	private final PuzzleTemplateActivity.ThumbViewHolder holder;
	private final GetTemplateItemInfo item;
	final PuzzleTemplateItemClickListener parent;
	
	PuzzleTemplateContinueDialogListener(PuzzleTemplateItemClickListener clickListener, PuzzleTemplateActivity.ThumbViewHolder viewHolder, GetTemplateItemInfo item) {
		parent = clickListener;
		this.holder = viewHolder;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Once the flag is cleared, later taps handled by PuzzleTemplateItemClickListener skip the
		// prompt and bind at once.
		Common.promptMobileNetwork = false;
		parent.adapter.bindThumbHolder(holder, item);
	}
}
