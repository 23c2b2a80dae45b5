package com.bralefen.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebActivity's page client: links open in the same view.
 */
class WebViewClientImpl extends WebViewClient {

	private final WebActivity activity;

	WebViewClientImpl(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
