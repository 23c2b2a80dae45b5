/*
 * Runnable that shows a long network-timeout toast and hides the template screen's progress
 * layout.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class PuzzleTemplateTimeoutTask implements Runnable {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateTimeoutTask(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// The toast and the view change both need the UI thread, so this task must run there.
		Toast.makeText(activity,
				activity.getString(R.string.feedback_nt_timeout),
				Toast.LENGTH_LONG).show();
		activity.progressLayout.setVisibility(View.GONE);
	}
}
