/*
 * Opens FeedBackActivity. An empty submit only shows feedback_empty and sends nothing. A filled
 * submit posts content and contact to LocalServer, shows feedback_sent and closes.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackIsSentToTheServer() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
			FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

			// no text: nothing is sent
			activity.findViewById(R.id.submit).performClick();
			assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
			// The server recorded no calls at all, not just no feedback call.
			assertTrue(srv.video().calls().isEmpty());

			((EditText) activity.findViewById(R.id.feedbackContent)).setText("The player stutters");
			((EditText) activity.findViewById(R.id.contact)).setText("mia@example.org");
			activity.findViewById(R.id.submit).performClick();
			// Waits for the feedback request to be answered and for its answer to be handled on
			// the main thread.
			AccountTestSupport.awaitReply(srv, "feedback/feedback");

			// Exactly one feedback, so the empty submit added none.
			assertEquals(1, srv.video().feedbacks.size());
			assertEquals("The player stutters", srv.video().feedbacks.get(0).get("content"));
			assertEquals("mia@example.org", srv.video().feedbacks.get(0).get("contact"));
			assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
			// The screen closes only after a successful send.
			assertTrue(activity.isFinishing());
		} finally {
			srv.stop();
		}
	}
}
