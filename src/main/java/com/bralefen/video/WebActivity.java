/*
 * Opens the URL from the "page_web_url" extra in a SafeWebView from a clean state: cache, history
 * and every cookie are cleared first, and caching is off. JavaScript stays disabled, while file
 * access and DOM storage are on, and mixed content is allowed from Lollipop. The page clients are
 * WebViewClientImpl and WebChromeClientImpl.
 */
package com.bralefen.video;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.bralefen.video.widget.BaseActivity;
import com.bralefen.usersdk.qihoo.webkit.SafeWebView;
import com.velbevik.show.R;

/**
 * Webview
 */
public class WebActivity extends BaseActivity {

    private SafeWebView webView;

    private String url;

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("page_web_url");
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Sized to the 0 to 100 scale of WebView progress.
        progressBar.setMax(100);

        webView = (SafeWebView) findViewById(R.id.web_view);
        webView.clearCache(true);
        webView.clearHistory();
        // The sync manager instance is created before the cookie store is touched, and sync pushes
        // the removal of all cookies to storage.
        CookieSyncManager cookieManager = CookieSyncManager.createInstance(this);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeAllCookie();
        cookieManager.sync();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        // url stays null when the extra is missing.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
