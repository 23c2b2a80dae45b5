/*
 * Opens the web screen with a page URL in the intent and checks, through the WebView shadow, that
 * the page is loaded with JavaScript off. It also checks that the progress bar follows the page's
 * progress and hides at 100, and that a link is loaded in the same view.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebActivityTest {

	@Test
	public void pageOfTheIntentIsLoadedWithProgress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("page_web_url", "http://127.0.0.1:1/web/help.html");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);

		// The shadow records the loaded URL without fetching it, so no server is needed.
		assertEquals("http://127.0.0.1:1/web/help.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(web.getSettings().getJavaScriptEnabled());

		// the SafeWebView hands the page's events to WebActivity's clients
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, activity.progressBar.getProgress());
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		// a link opens in the same view
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/web/next.html"));
		assertEquals("http://127.0.0.1:1/web/next.html", shadowOf(web).getLastLoadedUrl());
	}
}
