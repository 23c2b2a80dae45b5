package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Makeup, opened from the edit hub (AllEditActivity, request 257) with the picture in the
 * application's temp cache, or from the college's "add makeup" flow.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupActivityTest {

	private static MakeupActivity open(boolean fromCollege) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		app.setTempCache(picture);
		Intent intent = new Intent(app, MakeupActivity.class);
		intent.putExtra("faceid", 5);
		intent.putExtra("points", new int[] { 1, 2, 3, 4 });
		intent.putExtra("edit_type", 4);
		intent.putExtra("extra_is_from_addmakeup", fromCollege);
		return Robolectric.buildActivity(MakeupActivity.class, intent).setup().get();
	}

	@Test
	public void confirmAndSceneHandThePictureBack() {
		MakeupActivity activity = open(false);
		activity.findViewById(R.id.edit_confirm).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(5, shadow.getResultIntent().getIntExtra("faceid", 0));
		assertEquals(30, ((MyApplication) activity.getApplication()).getTempCache().getWidth());

		MakeupActivity scene = open(false);
		scene.findViewById(R.id.makeup_landscape).performClick();
		assertEquals(537, shadowOf(scene).getResultCode());
		assertEquals(3, shadowOf(scene).getResultIntent().getIntExtra("action_type", 0));
		assertTrue(scene.isFinishing());
	}

	@Test
	public void savingFromTheCollegeReturnsTheIconFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MakeupActivity activity = open(true);
		activity.findViewById(R.id.makeup_save).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(521, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("extra_college_icon_path");
		assertNotNull(path);
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void templatesAreRecordedAsTheMakeupParams() {
		MakeupActivity activity = open(false);
		assertTrue(new MakeupTemplateListener(activity).onTemplateClick(2));
		assertTrue(new MakeupTemplateListener(activity).onTemplateClick(2));
		assertTrue(new MakeupColorListener(activity).onColorClick(4));
		assertEquals("2:1;color=4;level=100", activity.makeupData.getParam());
	}
}
