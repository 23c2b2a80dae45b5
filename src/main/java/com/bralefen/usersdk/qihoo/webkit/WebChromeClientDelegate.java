package com.bralefen.usersdk.qihoo.webkit;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * SafeWebView's own WebChromeClient: prompts that call an added object go to the bridge, all
 * other events to the client the app set.
 */
class WebChromeClientDelegate extends WebChromeClient {

	private final WebViewBridge bridge;
	private WebChromeClient delegate;

	WebChromeClientDelegate(WebViewBridge bridge) {
		this.bridge = bridge;
	}

	void setDelegate(WebChromeClient client) {
		delegate = client;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (bridge.handlePrompt(message, result)) {
			return true;
		}
		return delegate != null && delegate.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (delegate != null) {
			delegate.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (delegate != null) {
			delegate.onReceivedTitle(view, title);
		}
	}
}
