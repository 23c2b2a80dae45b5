/*
 * Runnable that tells the user the network timed out with a long toast, then hides the template
 * screen's progress layout.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class PuzzleTemplateTimeoutToastTask implements Runnable {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateTimeoutToastTask(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		Toast.makeText(activity,
				activity.getString(R.string.feedback_nt_timeout),
				Toast.LENGTH_LONG).show();
		activity.progressLayout.setVisibility(View.GONE);
	}
}
