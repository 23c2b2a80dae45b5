/*
 * Negative-button listener for the mobile-network download prompt that only dismisses the dialog,
 * so no download is started.
 */
package com.velbevik.show.mosaic;

import android.content.DialogInterface;

class PuzzleTemplateCancelDialogListener implements DialogInterface.OnClickListener {

	final PuzzleTemplateItemClickListener parent;

	PuzzleTemplateCancelDialogListener(PuzzleTemplateItemClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
