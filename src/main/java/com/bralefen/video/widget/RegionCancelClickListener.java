package com.bralefen.video.widget;

import android.view.View;

/**
 * The cancel button of DialogSelectedFragment: closes the dialog without a choice.
 */
class RegionCancelClickListener implements View.OnClickListener {

	private final DialogSelectedFragment dialog;

	RegionCancelClickListener(DialogSelectedFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
