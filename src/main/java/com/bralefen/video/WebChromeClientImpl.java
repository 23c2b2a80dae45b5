package com.bralefen.video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebActivity's chrome client: the bar shows the load progress and hides when the page is done.
 */
class WebChromeClientImpl extends WebChromeClient {

	private final WebActivity activity;

	WebChromeClientImpl(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}
}
