/*
 * When run on the main thread, shows a success or failure tip through the widget, picked by the
 * boolean given at construction.
 */
package com.bralefen.widget;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

/**
 * Shows the outcome of a share on the main thread.
 */
final class ShareResultTask implements Runnable {
	private final ShareWidget widget;
	private final boolean result;

	ShareResultTask(ShareWidget widget, boolean result) {
		this.widget = widget;
		this.result = result;
	}

	@Override
	public void run() {
		// Nothing is shown once the activity has been collected or is finishing.
		if (widget.activityRef == null || widget.activityRef.get() == null || widget.activityRef.get().isFinishing()) {
			return;
		}
		widget.showTipDialog(BaseApplication.getResString(result ? R.string.share_success : R.string.share_failed));
	}
}
