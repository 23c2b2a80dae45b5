/*
 * Builds the web page activity from the intent its start() helper produces and checks the URL
 * filter: an allowed host is loaded into the WebView, while another host, another scheme, or the
 * allowed domain appearing only in the query finishes the activity without loading anything.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraWebviewActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraWebviewActivityTest {

    /** The app calls start() from an activity (MainActivity's home fragment). */
    private Intent intentFromStart(String url) {
        // start() is called on a set-up plain activity, and the intent it launched is read back
        // from that activity's recorded starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraWebviewActivity.start(caller, url);
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void startOpensTheWhitelistedPage() {
        String url = "https://m.alpha.example/event?id=7";
        CameraWebviewActivity activity = Robolectric.buildActivity(CameraWebviewActivity.class,
                intentFromStart(url)).setup().get();

        assertFalse(activity.isFinishing());
        WebView webView = (WebView) activity.findViewById(R.id.webview_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void otherHostsAndSchemesCloseThePage() {
        // The refused cases: a host that differs from the allowed one, a non-https scheme, and the
        // allowed domain appearing only inside the query string.
        String[] refused = {"https://alpha.example.org/x", "ftp://m.alpha.example/x", "https://evil.com/?a=.alpha.example"};
        for (String url : refused) {
            CameraWebviewActivity activity = Robolectric.buildActivity(CameraWebviewActivity.class,
                    intentFromStart(url)).setup().get();
            assertTrue(url, activity.isFinishing());
            WebView webView = (WebView) activity.findViewById(R.id.webview_content);
            // The url is the assertion message, so a failure names which address got through.
            assertEquals(url, null, shadowOf(webView).getLastLoadedUrl());
        }
    }
}
