package com.bralefen.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens what a launch or a new intent of the main screen asks for beyond its tab: a web page
 * named by the "page_web_url" extra (e.g. forwarded from the cover's launch extras) opens in
 * WebActivity; other intents open nothing.
 */
public final class IntentDispatcher {

	private IntentDispatcher() {
	}

	public static void dispatch(Activity activity, Intent intent) {
		if (activity == null || intent == null) {
			return;
		}
		String url = intent.getStringExtra("page_web_url");
		if (!TextUtils.isEmpty(url)) {
			Intent web = new Intent(activity, WebActivity.class);
			web.putExtra("page_web_url", url);
			activity.startActivity(web);
		}
	}
}
