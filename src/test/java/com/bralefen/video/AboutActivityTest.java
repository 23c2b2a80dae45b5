/*
 * Opens AboutActivity and, in one test, checks the title and version text, taps update and reads
 * the toast, then taps the web row and checks the VIEW intent it starts.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutActivityTest {

	@Test
	public void aboutShowsVersionAndChecksForUpdate() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

		assertEquals(activity.getString(R.string.about_app),
				((TextView) activity.findViewById(R.id.titlebar_middle)).getText().toString());
		// The expected text is app_name plus " v1.0", so this fails whenever the version shown is
		// anything else.
		assertEquals(activity.getString(R.string.app_name) + " v1.0",
				((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

		activity.findViewById(R.id.update_layout).performClick();
		// The toast is shown through the main looper, so idling first makes it the latest toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.video_update_latest), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.web_layout).performClick();
		// Robolectric records started activities instead of launching them; this takes the oldest
		// one not yet read.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(activity.getString(R.string.bralefen_video_web), web.getDataString());
	}
}
