/*
 * Shows a page given by intent extras in a SpreadWebView that has JavaScript, zoom, DOM storage
 * and an app cache under Common.APP_DIR. The page is either POSTed with RPCClient data or loaded
 * by GET with a gmid parameter added. Downloads are handed to DownloadUtils. Spread requests are
 * coalesced into one delayed message for WebHandler. Each resume notifies the web view and swaps
 * between the page and a network-error layout.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.widget.SpreadWebView;

public class WebActivity extends BaseActivity implements DownloadListener, SpreadWebView.OnSpreadListener {
    /**
     * Message code that onSpreadRequested queues and checks for, so only one refresh is pending at
     * a time.
     */
    private static final int MSG_DELAYED_REFRESH = 0;
    private static final int DELAY_MILLIS = 500;
    SpreadWebView webView;
    /**
     * Taken from the "need_post" extra; it decides between postUrl and loadUrl.
     */
    private boolean needPost = false;
    /**
     * Built around this activity; receives the delayed MSG_DELAYED_REFRESH messages.
     */
    private Handler delayHandler = new WebHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state, it returns 513 and closes, leaving webView null; the
        // null checks below cover that.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.web_activity);
            initViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            // Called on every resume, including the first one after onCreate.
            webView.onWeixinShareSucceeded();
        }
        
        // Rechecked on each resume, so coming back after connectivity returns shows the page
        // again.
        refreshNetworkState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is passed on; the user agent, content disposition, MIME type and length are
        // not used.
        DownloadUtils.startDownload(this, url, true);
    }

    @Override
    public void onSpreadRequested() {
        // Requests arriving while a message is pending are dropped: calls at 0, 200 and 400 ms
        // give a single message at about 500 ms.
        if (!delayHandler.hasMessages(MSG_DELAYED_REFRESH)) {
            delayHandler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH, DELAY_MILLIS);
        }
    }

    private void initViews() {

        Intent intent = getIntent();
        needPost = getIntent().getBooleanExtra("need_post", false);
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        ((FrameLayout) findViewById(R.id.flWebGroup)).setVisibility(View.GONE);

        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        ImageView btnBackward = (ImageView) findViewById(R.id.btn_web_backward);
        ImageView btnForward = (ImageView) findViewById(R.id.btn_web_forward);
        ImageView btnRefresh = (ImageView) findViewById(R.id.btn_web_refresh);

        // Both history buttons start disabled, and nothing in this class enables them.
        btnBackward.setEnabled(false);
        btnForward.setEnabled(false);

        webView = (SpreadWebView) findViewById(R.id.webViewMessage);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);// 5MB

        webView.getSettings().setAppCachePath(Common.APP_DIR);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setDownloadListener(this);
        webView.setSpreadParamsNoBitmap(this, this);
        webView.bindPicOptionLayout((RelativeLayout) findViewById(R.id.pic_option));
        // A null or empty url loads nothing, and the web view stays blank.
        if (url != null && url.length() != 0) {
        	if (needPost) {
        		// The POST body comes from RPCClient, and the url is sent unchanged, without gmid.
        		byte[] postData = RPCClient.getInstance().getPostData(this);
        		webView.postUrl(url, postData);
        	} else {
	        	// gmid is joined with "&" when a query exists: "page?a=1" becomes
	        	// "page?a=1&gmid=<id>", and "page" becomes "page?gmid=<id>".
	        	if (url.contains("?")) {
	        		url += "&gmid=" + Common.getGmid(this);
	        	} else {
	        		url += "?gmid=" + Common.getGmid(this);
	        	}
	            webView.loadUrl(url);
        	}
        }

        TextView btnTitle = ((TextView) findViewById(R.id.title));
        TextView tvClose = ((TextView) findViewById(R.id.about_close));
        tvClose.setOnClickListener(new WebCloseListener(this));

        // On the GET path, url already has gmid appended at this point, so this exact match can
        // only succeed when the page was POSTed.
        if ("http://api.vendor.example/app/duiba/login.jsp".equals(url)) {
            View finish = findViewById(R.id.tv_finish);
            finish.setOnClickListener(new WebCloseListener2(this));
            tvClose.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
        }
        
        // Without a "title" extra, the title view is hidden rather than left empty.
        if (title != null) {
            btnTitle.setText(title);
        } else {
            btnTitle.setVisibility(View.GONE);
        }
        btnBack.setOnClickListener(new WebBackListener(this));
        btnBackward.setOnClickListener(new WebGoBackListener(this));
        btnForward.setOnClickListener(new WebGoForwardListener(this));
        btnRefresh.setOnClickListener(new WebReloadListener(this));
    }

    /**
     * Shows the error layout and hides the web view when no network is available, and does the
     * reverse otherwise; views that are missing are skipped.
     */
    private void refreshNetworkState() {
        View error = findViewById(R.id.layout_network_error);
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            if (error != null) {
                error.setVisibility(View.VISIBLE);
            }
            if (webView!= null) {
                webView.setVisibility(View.GONE);
            }
        } else {
            if (error != null) {
                error.setVisibility(View.GONE);
            }
            if (webView!= null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
