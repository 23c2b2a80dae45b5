/*
 * Cancel button for the template screen: it returns RESULT_CANCELED with the current templateType
 * under the key last_clicked_id, then finishes the activity.
 */
package com.velbevik.show.mosaic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PuzzleTemplateCancelListener implements View.OnClickListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateCancelListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("last_clicked_id", activity.templateType);
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
