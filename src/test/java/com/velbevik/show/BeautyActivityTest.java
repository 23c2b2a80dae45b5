/*
 * Drives BeautyActivity through its own views under Robolectric, one screen per launch. Before
 * every launch the test sets the shared MyApplication temp cache, either through open() or by
 * hand, because the activity takes its picture from there and a null cache makes it close. The
 * tests cover the skin/face panel switch and the hand-off to the landscape editor with its result
 * extras. They also cover back with and without a used feature, the reset of a saved face level,
 * and the closing path.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velbevik.show.Shown.assertShown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.show.widget.BeautyBottomItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Skin and face beauty, opened from the edit hub (AllEditActivity) with the picture in the
 * application's temp cache and edit_type 0 (skin) or 1 (face).
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyActivityTest {

	/**
	 * Builds the activity and runs it through create, start and resume with a solid 40×40 picture.
	 * The faceid 3 is the value the landscape hand-off must pass back, and edit_type picks the
	 * mode the screen opens in.
	 */
	private static BeautyActivity open(int editType) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF886644);
		app.setTempCache(picture);
		Intent intent = new Intent(app, BeautyActivity.class);
		intent.putExtra("faceid", 3);
		intent.putExtra("points", new int[] { 10, 12, 20, 22 });
		intent.putExtra("edit_type", editType);
		return Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
	}

	@Test
	public void switchOpensThePanelAndSceneHandsThePictureOn() {
		BeautyActivity activity = open(0);
		// the picture fills the area between the top and the bottom panel
		assertTrue(activity.findViewById(R.id.content_layout).getHeight() > 0);
		assertShown(activity.findViewById(R.id.faceview));
		// the beauty icon on the picture fades with its hint
		View icon = activity.findViewById(R.id.beauty_icon);
		assertShown(icon);
		icon.performClick();
		// Advances the main looper clock by 400 ms so the delayed main-thread work posted by the
		// click, such as the fade, has run before visibility is read.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.beauty_hint).getVisibility());

		ViewGroup beautySwitch = (ViewGroup) activity.findViewById(R.id.beauty_switch);
		assertShown(beautySwitch);
		// Child 1 of the switch shows the face panel and hides the skin one, and child 0 does the
		// reverse, so each tap leaves exactly one panel visible.
		beautySwitch.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.face_panel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.skin_panel).getVisibility());
		beautySwitch.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_panel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.face_panel).getVisibility());

		assertShown(activity.findViewById(R.id.beauty_landscape));
		// The tap finishes the screen with result code 537, action_type 2 and the launch intent's
		// faceid (3) passed back. The temp cache still holds the 40-pixel-wide picture.
		activity.findViewById(R.id.beauty_landscape).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(537, shadow.getResultCode());
		assertEquals(2, shadow.getResultIntent().getIntExtra("action_type", 0));
		assertEquals(3, shadow.getResultIntent().getIntExtra("faceid", 0));
		assertTrue(activity.isFinishing());
		assertEquals(40, ((MyApplication) activity.getApplication()).getTempCache().getWidth());
	}

	@Test
	public void backLeavesAtOnceOnlyWhenNothingChanged() {
		BeautyActivity untouched = open(0);
		assertShown(untouched.findViewById(R.id.btn_back));
		untouched.findViewById(R.id.btn_back).performClick();
		assertTrue(untouched.isFinishing());

		BeautyActivity used = open(1);
		// the bar lists the zone feature (group 2): a tap chooses it, a second tap marks it used
		ViewGroup groups = (ViewGroup) used.findViewById(R.id.bottom_bar);
		// Walks from the bar to the group, then to the group's container and its first item; a
		// change to the bar's nesting moves these indexes.
		View zone = ((ViewGroup) ((ViewGroup) groups.getChildAt(2)).getChildAt(0)).getChildAt(0);
		assertEquals("TZone", ((BeautyBottomItem) zone).getText().toString());
		zone.performClick();
		assertEquals(View.VISIBLE, used.findViewById(R.id.face_panel).getVisibility());
		zone.performClick();
		// The first tap only chooses the feature and opens the face panel; the second marks it
		// used, stored as the string "1".
		assertEquals("1", used.faceUsedFlag);
		used.findViewById(R.id.btn_back).performClick();
		// With a used feature, back does not finish the screen, unlike the untouched case above.
		assertFalse(used.isFinishing());
	}

	/** A reset after the face level was saved forgets that level, so it is not applied again. */
	@Test
	public void resetForgetsTheSavedFaceLevel() {
		BeautyActivity activity = open(1);
		// Sets the face level directly and saves it before the reset, so a preference under
		// beauty_level_2 exists to be forgotten. The read defaults to 0, so both a removed key and
		// a stored 0 pass.
		activity.level = 5;
		activity.saveImage();
		activity.resetBeautyChanges();
		assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("beauty_level_2", 0));
	}

	@Test
	public void withoutAPictureTheScreenCloses() {
		((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(null);
		// Uses an intent without extras and a null temp cache: the screen finishes during setup
		// with result code 513, before any user action.
		BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)).setup().get();
		assertEquals(513, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
