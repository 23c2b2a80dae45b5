package com.bralefen.video.widget;

import android.view.View;

/**
 * The cancel button of DialogSelectedConstellationFragment: closes the dialog without a choice.
 */
class ConstellationCancelClickListener implements View.OnClickListener {

	private final DialogSelectedConstellationFragment dialog;

	ConstellationCancelClickListener(DialogSelectedConstellationFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
