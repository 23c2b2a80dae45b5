package com.velbevik.show.widget;

import android.content.Intent;
import android.os.Bundle;

import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.ShareOauthListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Sina sign-in for a selfie share: once signed in, the saved selfie goes to ShareTo; a failed
 * sign-in is reported on the view's thread.
 */
class SinaSelfAuthListener implements ShareOauthListener {
	final CollegeShareView shareView;

	SinaSelfAuthListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onOauthComplete(String tag, Bundle bundle) {
		MobclickAgent.onEvent(shareView.activity, "selfcapture_sharetosina");
		Intent intent = new Intent(shareView.activity, ShareTo.class);
		intent.putExtra("tag", tag);
		intent.putExtra("coverpath", shareView.savedImagePath);
		intent.putExtra("is_from_college", true);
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
