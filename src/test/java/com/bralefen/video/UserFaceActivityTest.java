/*
 * Checks the face viewer's static start helper and the viewer itself. A file URI for an image
 * starts UserFaceActivity, which closes when the image is tapped. An empty string starts nothing.
 * A viewer opened without an image finishes at once.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserFaceActivityTest {

	@Test
	public void faceViewerOpensForAnImageAndClosesOnTap() {
		Application app = RuntimeEnvironment.getApplication();
		// The file is never written; only its URI string is passed on.
		String face = new File(app.getCacheDir(), "face.png").toURI().toString();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// start is called on a plain host activity, so the intent it sends can be read back from
		// that caller.
		UserFaceActivity.start(caller, face);
		Intent sent = shadowOf(caller).getNextStartedActivity();
		assertEquals(UserFaceActivity.class.getName(), sent.getComponent().getClassName());

		UserFaceActivity activity = Robolectric.buildActivity(UserFaceActivity.class, sent).setup().get();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.img_face).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noImageMeansNoViewer() {
		Application app = RuntimeEnvironment.getApplication();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty image string makes start send no intent at all.
		UserFaceActivity.start(caller, "");
		assertNull(shadowOf(caller).getNextStartedActivity());

		// An intent with no extras makes the viewer finish during setup.
		UserFaceActivity activity = Robolectric.buildActivity(UserFaceActivity.class,
				new Intent(app, UserFaceActivity.class)).setup().get();
		assertTrue(activity.isFinishing());
	}
}
