/*
 * Click handler that reads the RelativeLayout stored as the clicked view's tag and passes it to
 * the select activity.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

class PuzzleSelectItemClickListener implements View.OnClickListener {

	final PuzzleSelectActivity activity;

	PuzzleSelectItemClickListener(PuzzleSelectActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.onSelectItemClick((RelativeLayout) v.getTag());
	}
}
