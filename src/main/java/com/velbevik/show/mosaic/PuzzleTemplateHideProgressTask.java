/*
 * Runnable that hides the template screen's progress layout when it runs.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleTemplateHideProgressTask implements Runnable {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateHideProgressTask(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.progressLayout.setVisibility(View.GONE);
	}
}
