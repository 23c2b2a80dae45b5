/*
 * Opens HairActivity with the intent DetectActivity would send, built by hairIntent, which also
 * puts a 240×320 picture in the shared temp cache. The tests check the first screen and the "more"
 * item, which starts the template list for request 288. They also check the early close when
 * points or the picture are missing, and that the colour panel stays open when reopened while it
 * is closing.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.show.widget.HairBottomBar;
import com.velbevik.show.widget.HairBottomItem;
import com.velbevik.show.widget.HairColorBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The hair try-on, opened as DetectActivity opens it: the picture in the application's temp cache,
 * "faceid" and the face's "points".
 */
@RunWith(RobolectricTestRunner.class)
public class HairActivityTest {

	/**
	 * Leaves off the points extra when given null. faceid is always 0 and the cache is always set,
	 * so a missing-picture case has to clear the cache after calling this.
	 */
	private static Intent hairIntent(int[] points) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setTempCache(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		Intent intent = new Intent(app, HairActivity.class);
		intent.putExtra("faceid", 0);
		if (points != null) {
			intent.putExtra("points", points);
		}
		return intent;
	}

	@Test
	public void showsThePictureAndMoreOpensTheTemplateList() {
		// The 256 zeros are enough for the screen to open; their values are not checked.
		HairActivity activity = Robolectric.buildActivity(HairActivity.class, hairIntent(new int[256])).setup().get();
		assertFalse(activity.isFinishing());
		assertNotNull(activity.editedBitmap);
		// nothing applied yet: the edit tools stay hidden
		HairBottomBar bar = (HairBottomBar) activity.findViewById(R.id.hair_bottom_bar);
		View editLayout = activity.findViewById(R.id.edit_layout);
		assertEquals(View.INVISIBLE, editLayout.getVisibility());

		// Bar child 0 is the items' container, and its first item is the type-2 "more" entry.
		HairBottomItem more = (HairBottomItem) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		assertEquals(2, more.getType());
		more.performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HairTemplateActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(288, next.requestCode);
	}

	@Test
	public void withoutFacePointsOrPictureTheScreenCloses() {
		HairActivity noPoints = Robolectric.buildActivity(HairActivity.class, hairIntent(null)).setup().get();
		assertTrue(noPoints.isFinishing());

		// Built by hand so the temp cache can be emptied; this intent also has no faceid.
		Intent noPicture = new Intent(RuntimeEnvironment.getApplication(), HairActivity.class);
		noPicture.putExtra("points", new int[256]);
		((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(null);
		assertTrue(Robolectric.buildActivity(HairActivity.class, noPicture).setup().get().isFinishing());
	}

	@Test
	public void theColourPanelReopenedWhileClosingStaysOpen() {
		ActivityController<HairActivity> controller = Robolectric.buildActivity(HairActivity.class, hairIntent(new int[256])).setup();
		HairColorBar bar = controller.get().colorBar;
		bar.open();
		// Advances the main looper clock by 300 ms so the opening animation finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(bar.getHeight() > 0);
		// Reopens right after close with no idle in between, while the closing is still pending.
		// After another 300 ms the panel must be open and visible.
		bar.close();
		bar.open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(bar.isOpened());
		assertEquals(View.VISIBLE, bar.getVisibility());
		controller.pause().stop().destroy();
	}
}
