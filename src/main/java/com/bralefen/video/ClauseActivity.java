/*
 * Shows the license page from the server's web/LICENSE.html in a WebView, under the clause title.
 */
package com.bralefen.video;

import android.os.Bundle;
import android.webkit.WebView;

import com.bralefen.video.widget.BaseActivity;
import com.velbevik.show.R;

public class ClauseActivity extends BaseActivity {
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		
		webView = (WebView) this.findViewById(R.id.webview_clause);
		webView.loadUrl(com.velbevik.show.server.ServerConfig.url("web/LICENSE.html"));
		webView.getSettings().setJavaScriptEnabled(false);
		setMiddleTitle(getString(R.string.clause_title));
	}

}
