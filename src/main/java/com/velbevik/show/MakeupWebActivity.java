/*
 * Shows one web page in a SpreadWebView, configured from the launching intent's extras. The page
 * is requested with a POST body from RPCClient when need_post is set, and with a plain GET
 * otherwise. The title and an optional toolbar for makeup or hair content are chosen from the same
 * extras. Each resume re-checks connectivity and shows either the web view or the network-error
 * layout. The activity also acts as the view's download and spread listener: downloads go to
 * DownloadUtils, and spread requests are collapsed into delayed handler messages.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.widget.SpreadWebView;

public class MakeupWebActivity extends BaseActivity implements
        DownloadListener, SpreadWebView.OnSpreadListener {

    private SpreadWebView webView = null;

    /**
     * When true, the URL is loaded with postUrl using the user parameters from RPCClient instead
     * of loadUrl.
     */
    private boolean needPost = false;

	boolean isMakeup = false;
	boolean isFashionHair = false;

    /**
     * Each instance gets its own handler bound to this activity; it receives only MSG_REFRESH from
     * onSpreadRequested.
     */
    private Handler handler = new MakeupWebHandler(this);

    private static final int MSG_REFRESH = 0;
    /**
     * Together with the hasMessages check, any spread requests arriving within this 500 ms window
     * produce a single MSG_REFRESH.
     */
    private static final int REFRESH_DELAY_MS = 500;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is not rebuilt: it reports result 513 and finishes before the layout
		// is set, so webView stays null, and later methods guard against that.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.makeup_web_activity);

        Intent intent = getIntent();
        needPost = intent.getBooleanExtra("need_post", false);
		isMakeup = intent.getBooleanExtra("is_makeup", false);
		isFashionHair = intent.getBooleanExtra("is_fashion_hair", false);

		String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        webView = (SpreadWebView) findViewById(R.id.webViewMessage);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes of application cache.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        webView.getSettings().setAppCachePath(Common.WEB_CACHE_PATH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setDownloadListener(this);
        webView.setSpreadParamsNoBitmap(this, this);

        // A missing url extra leaves the web view empty; the title and toolbar are still set up.
        if (url != null) {
            if (needPost) {
                byte[] userParams = RPCClient.getInstance().getPostData(this);
                webView.postUrl(url, userParams);
            } else {
                webView.loadUrl(url);
            }
        }

        TextView tvTitle = (TextView) findViewById(R.id.title);
		TextView closeButton = (TextView) findViewById(R.id.about_close);
		closeButton.setOnClickListener(new MakeupWebBackClickListener(this));

        if (title != null) {
            tvTitle.setText(title);
        } else {
            // 隐藏标题
            tvTitle.setVisibility(View.GONE);
        }

		RelativeLayout great = (RelativeLayout) findViewById(R.id.learn_more_course);
		great.setOnClickListener(new MakeupWebSchoolClickListener(this));

		RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.tool_bar);
		TextView tvToolbar = (TextView) findViewById(R.id.tool_bar_text);
		ImageView shadow = (ImageView) findViewById(R.id.shadow);
		// isMakeup is tested first, so if both flags are set the toolbar keeps its layout text;
		// only the fashion-hair case replaces the text with learn_hair.
		if (isMakeup) {
			toolBar.setVisibility(View.VISIBLE);
			shadow.setVisibility(View.VISIBLE);
		} else if (isFashionHair) {
			tvToolbar.setText(R.string.learn_hair);
			toolBar.setVisibility(View.VISIBLE);
			shadow.setVisibility(View.VISIBLE);
		} else {
			toolBar.setVisibility(View.GONE);
			shadow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        if (webView != null) {
            // Called on every resume once the view exists, so the view can react to a share that
            // finished while another screen was in front.
            webView.onWeixinShareSucceeded();
        }
        // Re-run on each resume so connectivity changes made while the activity was hidden are
        // reflected.
        updateNetworkState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
	}

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Every download the page starts is handed to DownloadUtils by URL alone; the user agent,
        // disposition, MIME type and length are not used.
        DownloadUtils.startDownload(this, url, true);
    }

    /**
     * Keeps the error layout and the web view mutually exclusive: offline shows only the error
     * layout, online shows only the web view. Either view may be absent, hence the null checks.
     */
    private void updateNetworkState() {
        View networkLayout = findViewById(R.id.layout_network_error);

        Context context = this;
        if (!CommonUtils.isNetworkAvailable(context)) {
            if (networkLayout != null) {
                networkLayout.setVisibility(View.VISIBLE);
            }

            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        } else {
            if (networkLayout != null) {
                networkLayout.setVisibility(View.GONE);
            }

            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSpreadRequested() {
        // Debounces: while a refresh message is still pending, further requests add nothing.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        }
    }
}
