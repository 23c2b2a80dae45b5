/*
 * Exercises the Share singleton's sign-in and posting rules with a Recorder that turns each
 * callback into a line of text, so the end of the test can assert the exact order and count of
 * callbacks. Sign-in state is read from what ShareDataManager stores per platform key. A saved
 * bundle whose expire time lies in the future counts as signed in, a past one does not, and
 * logging out clears the token. All Share calls use one Activity built by Robolectric.
 */
package com.velbevik.show.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Implements both listener interfaces, so one object collects oauth and share callbacks in a
     * single ordered list. Each entry carries the platform and message, which lets the final
     * assertions tell the callbacks apart.
     */
    static class Recorder implements ShareOauthListener, ShareRequestListener {
        final List<String> events = new ArrayList<String>();

        @Override public void onOauthComplete(String platform, Bundle values) { events.add("oauth " + platform); }
        @Override public void onOauthError(String platform, String message) { events.add("oauth error " + platform + ": " + message); }
        @Override public void onShowMessage(String message, Bundle values) { events.add("message " + message); }
        @Override public void onShareComplete(String platform, String message) { events.add("shared " + platform); }
        @Override public void onShareError(String platform, String error) { events.add("share error " + platform + ": " + error); }
        @Override public void onShareIOException(String message, IOException e) { events.add("io " + message); }
    }

    @Test
    public void signInIsNeverGrantedAndPostsAreRefusedOrNotSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Share share = Share.getInstance(activity);
        ShareDataManager data = new ShareDataManager(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();

        // nobody signed in: a post is refused with the words ShareTo looks for
        assertFalse(share.isAuthorized("sina"));
        share.share(activity, "sina", new Bundle(), recorder);
        // asking to sign in does not sign the user in
        share.authorize(activity, "sina", recorder);
        // The authorize call above reports Share.NOT_INSTALLED through onOauthError, the second
        // recorded event, and the platform stays unauthorized.
        assertFalse(share.isAuthorized("sina"));

        // a kept sign-in counts until it expires; the post is still not sent
        Bundle auth = new Bundle();
        auth.putString("token", "t");
        auth.putString("openid", "o");
        auth.putString("user", "Ann");
        // The expire value is an absolute time in milliseconds; adding 60000 puts it one minute
        // after now.
        auth.putLong("expire", System.currentTimeMillis() + 60000);
        // The bundle goes straight into the store that Share reads, so no real sign-in flow is
        // needed.
        data.saveAuthInfo("qzone", auth);
        assertTrue(share.isAuthorized("qzone"));
        assertEquals("Ann", share.getNickname("qzone"));
        // getAuthInfo hands the saved fields back by their keys, here the openid.
        assertEquals("o", data.getAuthInfo("qzone").getString("openid"));
        // Even with a valid sign-in, this post ends in onShareError with Share.NOT_SENT, the third
        // recorded event.
        share.share(activity, "qzone", new Bundle(), recorder);
        // One millisecond in the past. Saving the same bundle again overwrites the earlier entry,
        // and the platform stops counting as signed in.
        auth.putLong("expire", System.currentTimeMillis() - 1);
        data.saveAuthInfo("qzone", auth);
        assertFalse(share.isAuthorized("qzone"));

        share.logoutQzone(activity);
        // After logout, getAuthInfo still returns a bundle, since getString is called on it, but
        // that bundle holds no token.
        assertNull(data.getAuthInfo("qzone").getString("token"));

        assertEquals("share error sina: " + Share.NOT_AUTHORIZED, recorder.events.get(0));
        assertEquals("oauth error sina: " + Share.NOT_INSTALLED, recorder.events.get(1));
        assertEquals("share error qzone: " + Share.NOT_SENT, recorder.events.get(2));
        // Exactly three events means that no other call in this test reached the recorder.
        assertEquals(3, recorder.events.size());
    }
}
