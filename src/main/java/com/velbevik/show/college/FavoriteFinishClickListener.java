/*
 * Closes the favorite topics screen when its view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class FavoriteFinishClickListener implements View.OnClickListener {

	final FavoriteTopicActivity activity;

	FavoriteFinishClickListener(FavoriteTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
