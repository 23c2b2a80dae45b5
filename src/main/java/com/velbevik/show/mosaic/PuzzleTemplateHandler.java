/*
 * Handler that, on message 0, fills the template grid for the current templateType and then hides
 * the progress layout; other codes are ignored.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PuzzleTemplateHandler extends Handler {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateHandler(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.setTemplatesData(activity.templateType);
			activity.progressLayout.setVisibility(View.GONE);
			break;
		}

	}
}
