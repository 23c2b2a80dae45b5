/*
 * Shows a web page in a WebView with pull-to-refresh. start() packs the address into the intent's
 * data URI as a "url" query parameter. onCreate reads it back and keeps it only when its scheme is
 * http or https and its host ends with one of six listed suffixes; otherwise it calls finish().
 * The page loads only when the activity is not finishing and NetworkUtils reports a connection,
 * and the WebView client and JavaScript setting are applied after loadUrl is issued.
 */
package com.bralefen.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bralefen.utils.NetworkUtils;
import com.velbevik.show.R;

public class CameraWebviewActivity extends AppCompatActivity {
    /**
     * Extra key of the address; start() and onCreate carry it as the "url" query parameter of the data URI.
     */
    public static final String KEY_URL = CameraWebviewActivity.class.getSimpleName() + ".KEY_URL";
    SwipeRefreshLayout refreshLayout;
    WebView webView;
    private String url;
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_webview);
        Intent data = getIntent();
        if (data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                finish();
            } else {
                // getQueryParameter decodes the value that appendQueryParameter encoded in
                // start(), so an address containing "&" or "=" arrives intact.
                String url = uri.getQueryParameter("url");
                this.url = url;
                String domain = null;
                String scheme = null;
                if (!TextUtils.isEmpty(url)) {
                    Uri target = Uri.parse(url);
                    scheme = target.getScheme();
                    domain = target.getHost();
                }
                boolean isCtripDomain = false;
                // Each suffix starts with a dot, so the host needs a label before it:
                // "m.alpha.example" passes, while "alpha.example" alone does not.
                if (!TextUtils.isEmpty(domain) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                    if (domain.endsWith(".alpha.example") || domain.endsWith(".beta.example") || domain.endsWith(".gamma.example") || domain.endsWith(".delta.example") || domain.endsWith(".epsilon.example")|| domain.endsWith(".zeta.example")) {
                        isCtripDomain = true;
                    }
                }
                if (!isCtripDomain) {
                    finish();
                } else if (TextUtils.isEmpty(this.url)) {
                    finish();
                }
            }
        }
        webView = (WebView) findViewById(R.id.webview_content);
        backButton = findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //刷新监听事件
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        backButton.setOnClickListener(new BottomBarListener(this));
        // isFinishing() turns true once any check above has called finish(), so a rejected or
        // empty address never reaches loadUrl; nothing loads while offline either.
        if(!isFinishing() && NetworkUtils.isConnected(this)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new CameraWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * A null context or empty url does nothing. The built data URI holds only the query, with no
     * scheme or host.
     */
    public static void start(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CameraWebviewActivity.class);
            intent.setData(new Uri.Builder().appendQueryParameter("url", url).build());
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
