package com.bralefen.usersdk.qihoo.webkit;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SafeWebView's own WebViewClient: hands each event to the client the app set and defines the
 * bridge's script objects when a page has loaded.
 */
class WebViewClientDelegate extends WebViewClient {

	private final WebViewBridge bridge;
	private WebViewClient delegate;

	WebViewClientDelegate(WebViewBridge bridge) {
		this.bridge = bridge;
	}

	void setDelegate(WebViewClient client) {
		delegate = client;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (delegate != null) {
			delegate.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		bridge.inject(view);
		if (delegate != null) {
			delegate.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (delegate != null) {
			delegate.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
