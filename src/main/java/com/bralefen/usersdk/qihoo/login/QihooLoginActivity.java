/*
 * Runs an implicit-grant OAuth2 login inside a web view. onCreate wipes cache, history and cookies
 * so no earlier session is reused, then opens the authorize page. handleCallbackUrl, given a
 * redirected URL, pulls access_token out of the URL fragment and starts TokenLoginTask with it on
 * a new thread, while postUiUpdate and onBackPressed queue work back onto the main thread.
 */
package com.bralefen.usersdk.qihoo.login;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.bralefen.usersdk.qihoo.webkit.SafeWebView;
import com.velbevik.show.R;

import java.util.HashMap;
import java.util.Locale;

public class QihooLoginActivity extends Activity {

	/**
	 * response_type=token asks for the token in the fragment of the redirect URI, which is why the
	 * callback is parsed after '#' rather than from query parameters.
	 */
	private static final String AUTHORIZE_URL = String.format(Locale.getDefault(),
			"https://openapi.360.cn/oauth2/authorize?client_id=%s&response_type=token&redirect_uri=%s&scope=basic&display=mobile.bralefen",
			"YOUR_QIHOO_CLIENT_ID", "https://openapi.360.cn/page/callback");

	private View backButton;

	private SafeWebView webView;

	ProgressBar progressBar;

	/**
	 * Takes the activity explicitly so code on any thread can push text to the UI.
	 */
	static void postUiUpdate(QihooLoginActivity activity, String text) {
		activity.runOnUiThread(new UiUpdateTask(activity, text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihoo_login);

		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setMax(100);

		webView = (SafeWebView) findViewById(R.id.web_view);
		webView.clearCache(true);
		webView.clearHistory();
		// The sync manager is created before the cookies are removed so sync() can flush the
		// emptied store.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(QihooLoginActivity.this);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setBlockNetworkLoads(false);
		settings.setDisplayZoomControls(false);

		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new LoginWebViewClient(QihooLoginActivity.this));

		webView.setWebChromeClient(new LoginChromeClient(QihooLoginActivity.this));

		webView.addJavascriptInterface(QihooLoginActivity.this, "external");

		webView.loadUrl(AUTHORIZE_URL);
	}

	@Override
	public void onBackPressed() {
		// The cancel task is queued before super.onBackPressed finishes the activity.
		runOnUiThread(new CancelLoginTask(this));
		super.onBackPressed();
	}

	// Reads access_token from the callback URL fragment and continues the login on a background thread.
	static void handleCallbackUrl(QihooLoginActivity activity, String url) {
		if (!TextUtils.isEmpty(url) && url.startsWith("https://openapi.360.cn/page/callback")) {
			String[] parts = url.split("#");
			if (parts.length >= 2) {
				// Example: "callback#access_token=abc&expires_in=3600" yields two pairs. A piece
				// without exactly one '=' is dropped, and a repeated key keeps its last value.
				String[] params = parts[1].split("&");
				HashMap<String, String> values = new HashMap<>();
				for (int i = 0; i < params.length; i++) {
					String[] pair = params[i].split("=");
					if (pair.length == 2) {
						values.put(pair[0], pair[1]);
					}
				}
				String accessToken = values.get("access_token");
				// With no fragment or an empty token, no thread starts and the page simply stays
				// open.
				if (!TextUtils.isEmpty(accessToken)) {
					new Thread(new TokenLoginTask(activity, accessToken)).start();
				}
			}
		}
	}

}
