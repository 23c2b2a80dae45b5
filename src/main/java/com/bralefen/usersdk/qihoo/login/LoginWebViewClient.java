package com.bralefen.usersdk.qihoo.login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The 360 account page of QihooLoginActivity: each address it goes to is checked for the callback
 * with the access token; the progress bar shows while a page loads.
 */
class LoginWebViewClient extends WebViewClient {

	private final QihooLoginActivity activity;

	LoginWebViewClient(QihooLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		QihooLoginActivity.handleCallbackUrl(activity, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
