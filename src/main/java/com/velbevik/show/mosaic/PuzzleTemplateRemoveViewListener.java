/*
 * Click handler that removes the activity's popView from puzzleTemplateLayout, taking it off
 * screen.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleTemplateRemoveViewListener implements View.OnClickListener {

	final PuzzleTemplateActivity activity;

	PuzzleTemplateRemoveViewListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.puzzleTemplateLayout.removeView(activity.popView);
	}
}
