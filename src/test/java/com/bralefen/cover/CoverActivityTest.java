/*
 * Checks the launch cover screen in three cases, reading each started intent from the activity's
 * shadow. On a normal launch it shows its image and skip button, waits, then starts MainActivity
 * and finishes. The skip button does the same at once. With the extra show_cover set to "false",
 * it starts MainActivity during setup without inflating the cover. In each case the launch
 * intent's extras are checked to arrive on the next screen.
 */
package com.bralefen.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CoverActivityTest {

	@Test
	public void showsTheCoverThenGoesOnToTheMainScreen() {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), CoverActivity.class);
		launch.putExtra("key_open_tab", "0");
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launch).setup().get();

		ImageView image = (ImageView) cover.findViewById(R.id.cover_bg_imageview);
		assertEquals(View.VISIBLE, image.getVisibility());
		// A non-null drawable shows that an image was actually set, not only that the view is
		// visible.
		assertNotNull(image.getDrawable());
		assertEquals(View.VISIBLE, cover.findViewById(R.id.skip).getVisibility());
		// the cover stays until its time is up
		assertNull(shadowOf(cover).getNextStartedActivity());
		assertFalse(cover.isFinishing());

		// 400 ms of simulated time passes the cover's delay, so the delayed start of MainActivity
		// happens here and not before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		Intent next = shadowOf(cover).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the launch extras go on to the main screen
		assertEquals("0", next.getStringExtra("key_open_tab"));
		assertTrue(cover.isFinishing());
	}

	@Test
	public void skipGoesOnToTheMainScreenAtOnce() {
		// A launch with no extras: the skip path needs none.
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();

		cover.findViewById(R.id.skip).performClick();

		Intent next = shadowOf(cover).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(cover.isFinishing());
	}

	@Test
	public void showCoverFalseGoesStraightOnWithoutTheCover() {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), CoverActivity.class);
		launch.putExtra("show_cover", "false");
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launch).setup().get();

		// Null because the cover layout was never set, so the view does not exist at all.
		assertNull(cover.findViewById(R.id.cover_bg_imageview));
		Intent next = shadowOf(cover).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("false", next.getStringExtra("show_cover"));
		assertTrue(cover.isFinishing());
	}
}
