/*
 * Exercises the feedback form against a local test server. The first test walks the form's checks
 * in order, blank content then missing contact, with a toast for each and nothing sent, and then a
 * full submit that reaches the server and closes the form. The second test signs in one account,
 * lets the main screen refresh it, signs in another, and checks that the feedback call carries the
 * second account's token and user id.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraFeedBackActivity;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.AccountTestSupport;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.VideoServer;

/** The camera settings' feedback form: both fields are needed, then the message goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraFeedBackActivityTest {

    @Test
    public void feedbackWithContactIsSentToTheServer() throws Exception {
        // Each test starts its own local server and stops it in finally, so a failed assertion
        // does not leave it running.
        LocalServer srv = LocalServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFeedBackActivity.class);
            CameraFeedBackActivity form = Robolectric.buildActivity(CameraFeedBackActivity.class, intent).setup().get();
            EditText content = (EditText) form.findViewById(R.id.feedbackEditText);
            EditText contact = (EditText) form.findViewById(R.id.contactEditText);

            // blank text or no contact: nothing is sent
            content.setText("   ");
            // Whitespace-only content counts as empty, so this click yields the empty-content
            // toast.
            form.findViewById(R.id.feedbackSubmit).performClick();
            assertEquals(form.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
            content.setText("The beauty filter is too strong");
            form.findViewById(R.id.feedbackSubmit).performClick();
            // With content filled but no contact, the contact check fires next; the two checks run
            // in that order.
            assertEquals(form.getString(R.string.feedback_contact_empty), ShadowToast.getTextOfLatestToast());
            assertTrue(srv.video().feedbacks.isEmpty());

            contact.setText("ava@example.org");
            form.findViewById(R.id.feedbackSubmit).performClick();
            // Sending is asynchronous, so the test waits until the server has answered the
            // feedback path before reading its stored records.
            AccountTestSupport.awaitReply(srv, "xja/feedback/feedback");

            assertEquals(1, srv.video().feedbacks.size());
            assertEquals("The beauty filter is too strong", srv.video().feedbacks.get(0).get("content"));
            assertEquals("ava@example.org", srv.video().feedbacks.get(0).get("contact"));
            // A successful send finishes the activity.
            assertTrue(form.isFinishing());
        } finally {
            srv.stop();
        }
    }

    @Test
    public void aSecondSignInSendsTheAccountSignedInNow() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            // Ava is signed in when the main screen starts; then Ben signs in
            UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
            Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_open_tab", "0");
            Robolectric.buildActivity(MainActivity.class, main).create();
            // the main screen refreshes Ava's account
            AccountTestSupport.awaitReply(srv, "user/info");
            // The second login is saved only after the first account's refresh has answered, so
            // the feedback call shows whether the form reads the account current at send time.
            UserManager.getInstance().saveLogin("v2002", "t2002", "mobile");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFeedBackActivity.class);
            CameraFeedBackActivity form = Robolectric.buildActivity(CameraFeedBackActivity.class, intent).setup().get();
            ((EditText) form.findViewById(R.id.feedbackEditText)).setText("Music is too quiet");
            ((EditText) form.findViewById(R.id.contactEditText)).setText("ben@example.org");
            form.findViewById(R.id.feedbackSubmit).performClick();
            assertTrue(srv.video().awaitCall("xja/feedback/feedback", 5000));

            // Every recorded feedback call is checked, and exactly one feedback must be stored.
            for (VideoServer.Call call : srv.video().calls()) {
                if (call.path.equals("xja/feedback/feedback")) {
                    assertEquals("t2002", call.params.get("token"));
                    assertEquals("v2002", call.params.get("userid"));
                }
            }
            assertEquals(1, srv.video().feedbacks.size());
        } finally {
            srv.stop();
        }
    }
}
