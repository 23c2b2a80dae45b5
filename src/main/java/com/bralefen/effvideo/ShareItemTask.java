package com.bralefen.effvideo;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.widget.ShareType;

/**
 * A work was shared to a target: the share is counted, the target kept as shared (a target is
 * shared once per upload) and, when the user also chose a social target, the screen (UploadHelper)
 * sends that share.
 */
final class ShareItemTask implements Runnable {
	private final UploadBaseActivity activity;
	private final boolean selected;
	private final ShareType item;

	ShareItemTask(UploadBaseActivity activity, boolean selected, ShareType item) {
		this.activity = activity;
		this.selected = selected;
		this.item = item;
	}

	@Override
	public void run() {
		EventTracker.onEvent("share_success", item == null ? "" : item.getWay());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (item != null && !activity.shareItems.contains(item)) {
					activity.shareItems.add(item);
				}
				if (selected && activity instanceof UploadHelper) {
					((UploadHelper) activity).sendShare();
				}
			}
		});
	}
}
