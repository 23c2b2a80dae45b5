/*
 * Opens the web screen with need_post false, so the page is loaded with GET. It checks, through
 * ShadowWebView, the URL it loads, its title bar, its refresh and back buttons, and how its page
 * client handles an in-app action link.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("need_post", false);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void getLoadsThePageWithTheDeviceIdAndTheButtonsNavigate() {
        // Computed first so the expected URLs are built with the same device id the screen
        // appends.
        String gmid = Common.getGmid(RuntimeEnvironment.getApplication());
        WebActivity activity = open("http://127.0.0.1:8765/web/help", "Help");
        WebView web = activity.findViewById(R.id.webViewMessage);
        ShadowWebView shadow = shadowOf(web);
        // A URL without a query gets "?gmid=" appended; the second open below already has a query
        // and gets "&gmid=" instead.
        assertEquals("http://127.0.0.1:8765/web/help?gmid=" + gmid, shadow.getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.btn_web_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        shadow.setCanGoBack(true);
        // With history to go back to, back steps the page back and the screen stays open; without
        // it, back finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(!activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        WebActivity query = open("http://127.0.0.1:8765/web/help?a=1", null);
        assertEquals("http://127.0.0.1:8765/web/help?a=1&gmid=" + gmid,
                shadowOf((WebView) query.findViewById(R.id.webViewMessage)).getLastLoadedUrl());
        // A null title hides the title view.
        assertEquals(android.view.View.GONE, query.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void campaignGoLinkOpensItsScreen() {
        WebActivity activity = open("http://127.0.0.1:8765/web/help", "Help");
        WebView web = activity.findViewById(R.id.webViewMessage);
        // the page's link to the settings goes through the view's client
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appscheme://photoapp.example/go/?action=setting"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
