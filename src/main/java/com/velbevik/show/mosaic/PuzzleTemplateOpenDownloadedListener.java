/*
 * Opens the downloaded-templates screen for a result, passing the activity's templateNum and
 * templateId as the extras template_num and template_id. The result comes back to the template
 * activity under request code 296.
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

class PuzzleTemplateOpenDownloadedListener implements View.OnClickListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateOpenDownloadedListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, PuzzleDownloadedActivity.class);

		intent.putExtra("template_num", activity.templateNum);
		intent.putExtra("template_id", activity.templateId);
		// request code for the downloaded templates screen
		activity.startActivityForResult(intent,
				296);
	}
}
