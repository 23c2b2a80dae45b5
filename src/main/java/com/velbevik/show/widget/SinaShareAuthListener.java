package com.velbevik.show.widget;

import android.content.Intent;
import android.os.Bundle;

import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.ShareOauthListener;

/**
 * Sina sign-in for a course share: once signed in, the share goes on in ShareTo with the cover,
 * description and URL it was asked with; a failed sign-in is reported on the view's thread.
 */
class SinaShareAuthListener implements ShareOauthListener {
	final CollegeShareView shareView;
	private final String coverPath;
	private final String shareDescription;
	private final String shareUrl;

	SinaShareAuthListener(CollegeShareView shareView, String coverPath, String shareDescription, String shareUrl) {
		this.shareView = shareView;
		this.coverPath = coverPath;
		this.shareDescription = shareDescription;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onOauthComplete(String tag, Bundle bundle) {
		Intent intent = new Intent(shareView.activity, ShareTo.class);
		intent.putExtra("tag", tag);
		intent.putExtra("coverpath", coverPath);
		intent.putExtra("is_from_college", true);
		if (shareDescription != null && shareDescription.length() > 0) {
			intent.putExtra("share_description", shareDescription);
		}
		if (shareUrl != null && shareUrl.length() > 0) {
			intent.putExtra("share_url", shareUrl);
		}
		shareView.activity.startActivityForResult(intent, 274);
	}

	@Override
	public void onOauthError(String tag, String error) {
		shareView.handler.post(new ShareAuthFailedTask(shareView));
	}

	@Override
	public void onOauthCancel(String tag, Bundle bundle) {
	}
}
