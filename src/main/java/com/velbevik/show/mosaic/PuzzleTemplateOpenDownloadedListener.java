package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

class PuzzleTemplateOpenDownloadedListener implements View.OnClickListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateOpenDownloadedListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	public void onClick(View paramAnonymousView) {
		// The result returns to this activity's onActivityResult with request code 296. Both
		// extras travel with the intent.
		Intent localIntent = new Intent(activity, PuzzleDownloadedActivity.class);

		localIntent.putExtra("template_num", activity.templateNum);
		localIntent.putExtra("template_id", activity.templateId);
		// request code for the downloaded templates screen
		activity.startActivityForResult(localIntent,
				296);
	}
}
