package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraWebviewActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraWebviewActivityTest {

    private Intent intentFromStart(String url) {
        Application app = RuntimeEnvironment.getApplication();
        CameraWebviewActivity.start(app, url);
        return shadowOf(app).getNextStartedActivity();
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
        String[] refused = {"https://alpha.example.org/x", "ftp://m.alpha.example/x", "https://evil.com/?a=.alpha.example"};
        for (String url : refused) {
            CameraWebviewActivity activity = Robolectric.buildActivity(CameraWebviewActivity.class,
                    intentFromStart(url)).setup().get();
            assertTrue(url, activity.isFinishing());
            WebView webView = (WebView) activity.findViewById(R.id.webview_content);
            assertEquals(url, null, shadowOf(webView).getLastLoadedUrl());
        }
    }
}
