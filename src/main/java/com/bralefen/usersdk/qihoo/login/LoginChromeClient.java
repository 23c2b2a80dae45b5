package com.bralefen.usersdk.qihoo.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The loading progress of QihooLoginActivity's page on its progress bar.
 */
class LoginChromeClient extends WebChromeClient {

	private final QihooLoginActivity activity;

	LoginChromeClient(QihooLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
}
