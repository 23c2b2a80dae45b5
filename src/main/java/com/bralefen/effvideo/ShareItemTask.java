package com.bralefen.effvideo;

import android.text.TextUtils;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.network.bean.UploadTokenInfo;
import com.bralefen.widget.ShareType;
import com.bralefen.widget.ShareWidget;
import com.velbevik.show.R;

/**
 * A work was shared to a target: the share is counted, the target kept as shared (a target is
 * shared once per upload), the work's page, title and cover are kept on the share widget for this
 * and later targets, and a social target (chosen on the screen, UploadHelper, or in the share
 * sheet) sends that share.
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
				boolean helper = selected && activity instanceof UploadHelper;
				ShareType target = helper ? activity.selectedShareType : item;
				boolean social = target != null && target != ShareType.time && target != ShareType.dynamic
						&& target != ShareType.singer;
				if (activity.shareWidget != null && activity.tokenInfo != null) {
					UploadTokenInfo work = activity.tokenInfo;
					activity.shareWidget.setWebShareParam(ShareWidget.createWebParam(activity.getString(R.string.app_name),
							TextUtils.isEmpty(work.pageurl) ? work.playurl : work.pageurl, activity.tmpPath, work.cover));
				}
				if (helper) {
					((UploadHelper) activity).sendShare();
				} else if (social && activity.shareWidget != null) {
					activity.shareWidget.setShareType(item);
				}
			}
		});
	}
}
