/*
 * Tests the makeup screen under Robolectric by opening MakeupActivity with a small bitmap in the
 * application's temp cache and face extras in the intent. Buttons are pressed through
 * performClick. The tests then check the result code and intent, the activity's makeupData and
 * currentStyle, and the makeup the process-wide Engine has chosen. One test starts its own
 * LocalServer, fetches templates and a daily makeup through RPCClient, and runs the downloaders
 * directly so their files exist before the screen opens. Two tests call resetMakeup at their end
 * because the Engine outlives each activity.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.GetMakeupTemplatesRes;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.theards.DailyMakeupDownloader;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.theards.MakeupTemplateDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * Makeup, opened from the edit hub (AllEditActivity, request 257) with the picture in the
 * application's temp cache, or from the college's "add makeup" flow.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupActivityTest {

	/**
	 * Puts a 30×20 ARGB_8888 bitmap in the temp cache and sets faceid 5, four points and edit_type
	 * 4 on the intent. fromCollege sets the add-makeup flag, which only the save test sets to
	 * true. Returns the activity after setup.
	 */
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
		// The cached picture still has the width of 30 that open gave it.
		assertEquals(30, ((MyApplication) activity.getApplication()).getTempCache().getWidth());

		MakeupActivity scene = open(false);
		scene.findViewById(R.id.makeup_landscape).performClick();
		// The scene button ends the screen with result code 537 and action_type 3, not RESULT_OK.
		assertEquals(537, shadowOf(scene).getResultCode());
		assertEquals(3, shadowOf(scene).getResultIntent().getIntExtra("action_type", 0));
		assertTrue(scene.isFinishing());
	}

	@Test
	public void savingFromTheCollegeReturnsTheIconFile() {
		// Saving writes a file, so external storage is reported as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MakeupActivity activity = open(true);
		activity.findViewById(R.id.makeup_save).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(521, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("extra_college_icon_path");
		assertNotNull(path);
		// The returned path must name a file that is not empty.
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void templatesAreRecordedAsTheMakeupParams() {
		MakeupActivity activity = open(false);
		// Both taps on template 2 return true, and the expected param below records template 2 at
		// item 1 after these two taps, then colour 4 at level 100.
		assertTrue(new MakeupTemplateListener(activity).onTemplateClick(2));
		assertTrue(new MakeupTemplateListener(activity).onTemplateClick(2));
		assertTrue(new MakeupColorListener(activity).onColorClick(4));
		assertEquals("2:1;color=4;level=100", activity.makeupData.getParam());
	}

	@Test
	public void theDownloadedMakeupsAreTheStylesAndTheActionBarAppliesItsItems() throws Exception {
		// This class has no shared setup, so this test starts its own server and stops it in the
		// finally block.
		LocalServer srv = LocalServer.start();
		try {
			// request 209's templates are downloaded into the DB, as ResponseHandler does
			final GetMakeupTemplatesRes[] res = new GetMakeupTemplatesRes[1];
			final CountDownLatch answered = new CountDownLatch(1);
			RPCClient.getInstance().getMakeupTemplates(new GetMakeupTemplatesParam(RuntimeEnvironment.getApplication()),
					new RPCClient.OnRequestListener() {
						public void onRequestResult(int result, int requestCode, int requestId, Object response) {
							res[0] = (GetMakeupTemplatesRes) response;
							answered.countDown();
						}
					});
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			for (GetMakeupTemplateInfo info : res[0].getList()) {
				// run() is called on the test thread, so every template has been downloaded before
				// the screen opens.
				new MakeupTemplateDownloader(RuntimeEnvironment.getApplication(), info, null).run();
			}
			// and a daily makeup (request 332) whose makeup file has been cleaned away since
			final GetMakeUpListRes[] daily = new GetMakeUpListRes[1];
			final CountDownLatch dailyAnswered = new CountDownLatch(1);
			RPCClient.getInstance().getMakeUpList(new GetMakeUpListParam(RuntimeEnvironment.getApplication()),
					new RPCClient.OnRequestListener() {
						public void onRequestResult(int result, int requestCode, int requestId, Object response) {
							daily[0] = (GetMakeUpListRes) response;
							dailyAnswered.countDown();
						}
					});
			assertTrue(dailyAnswered.await(10, TimeUnit.SECONDS));
			MakeUpInfo spring = daily[0].getList().get(0);
			new DailyMakeupDownloader(RuntimeEnvironment.getApplication(), spring).run();
			// delete() returns true only if the downloader had written the file under
			// Common.MAKEUP_DIR at the MD5 of the makeup address, so a later tap must fetch it
			// again.
			assertTrue(new File(Common.MAKEUP_DIR, MD5Utils.getMD5(spring.getMakeupurl().getBytes())).delete());

			MakeupActivity activity = open(false);
			// Up to 150 passes of a 20 ms sleep plus a main-looper idle, about 3 s, until the
			// select bar is shown.
			for (int i = 0; i < 150 && !activity.selectBar.isShown(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			// the quick makeup lists the templates (by type, newest first), then the daily one,
			// and makes up the first
			LinearLayout row = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
			// Four entries, with the daily makeup last at index 3.
			assertEquals(4, row.getChildCount());
			assertEquals("Office", ((TextView) row.getChildAt(0).findViewById(R.id.text_makeup_flash)).getText().toString());
			// Each entry's tag holds its Style, and the first entry's style is already applied
			// when the screen opens.
			assertEquals(row.getChildAt(0).getTag(), activity.currentStyle);
			Style natural = (Style) row.getChildAt(1).getTag();
			row.getChildAt(1).performClick();
			assertEquals(natural, activity.currentStyle);
			// A tap on entry 1 sets both the activity's currentStyle and the engine style
			// manager's current style.
			assertEquals(natural, Engine.getInstance().getStyleMgr().getCurrentStyle());

			// a tap on the daily one downloads its file, then makes it up
			row.getChildAt(3).performClick();
			// Polls up to 250 times at 20 ms, about 5 s, idling the main looper each time so the
			// download result can be applied.
			for (int i = 0; i < 250 && Engine.getInstance().getMakeupStore().getChosen("Flash") == null; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(spring.getName(), Engine.getInstance().getMakeupStore().getChosen("Flash").getName());
			assertTrue(new File(Engine.getInstance().getMakeupStore().getChosen("Flash").getUrl()).length() > 0);

			// the action bar: a template (lipstick, group 7) and a colour are made up
			ViewGroup templates = (ViewGroup) ((ViewGroup) activity.actionBar.getChildAt(0)).getChildAt(0);
			ViewGroup colors = (ViewGroup) ((ViewGroup) activity.actionBar.getChildAt(1)).getChildAt(0);
			templates.getChildAt(7).performClick();
			colors.getChildAt(2).performClick();
			assertTrue(templates.getChildAt(7).isSelected());
			// The template tap stores item 0 under key 7, and the colour tap sets color to 2.
			assertEquals(Integer.valueOf(0), activity.makeupData.items.get(7));
			assertEquals(2, activity.makeupData.color);
		} finally {
			srv.stop();
		}
	}

	@Test
	public void anActionBarTemplateListsItsMakeupGroupAndATapMakesAnEntryUp() throws Exception {
		MakeupActivity activity = open(false);
		for (int i = 0; i < 150 && !activity.selectBar.isShown(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ViewGroup templates = (ViewGroup) ((ViewGroup) activity.actionBar.getChildAt(0)).getChildAt(0);
		// Index 2 of the strip is labelled Eyeliner, and index 7 is the lipstick group tapped
		// next.
		assertEquals("Eyeliner", ((TextView) templates.getChildAt(2)).getText().toString());
		templates.getChildAt(7).performClick();
		LinearLayout row = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
		// After the tap the row holds two entries, and the second one has its image loaded.
		assertEquals(2, row.getChildCount());
		assertNotNull(((android.widget.ImageView) row.getChildAt(1).findViewById(R.id.bg_image)).getDrawable());
		row.getChildAt(1).performClick();
		assertEquals("Coral", Engine.getInstance().getMakeupStore().getChosen("Lipstick").getName());
		// Here the entry is keyed by the hash of the group name and holds item 1.
		assertEquals(Integer.valueOf(1), activity.makeupData.items.get("Lipstick".hashCode()));
		activity.resetMakeup(); // the engine is one for the process: the next screen starts unmade
	}

	@Test
	public void anActionBarTemplateHandsTheGroupsNextItemToTheEngine() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setTempCache(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		Intent intent = new Intent(app, MakeupActivity.class);
		intent.putExtra("faceid", 5);
		intent.putExtra("points", new int[] { 1, 2, 3, 4 });
		// This activity is opened without edit_type or the add-makeup flag, and its controller is
		// kept so the activity can be destroyed at the end.
		ActivityController<MakeupActivity> controller = Robolectric.buildActivity(MakeupActivity.class, intent).setup();
		MakeupActivity activity = controller.get();
		for (int i = 0; i < 150 && !activity.selectBar.isShown(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ViewGroup templates = (ViewGroup) ((ViewGroup) activity.actionBar.getChildAt(0)).getChildAt(0);
		templates.getChildAt(7).performClick();
		// Each tap on template 7 moves the lipstick choice to the next item in the group: first
		// Red, then Coral.
		assertEquals("Red", Engine.getInstance().getMakeupStore().getChosen("Lipstick").getName());
		templates.getChildAt(7).performClick();
		assertEquals("Coral", Engine.getInstance().getMakeupStore().getChosen("Lipstick").getName());
		activity.resetMakeup();
		// Pause, stop and destroy end this activity's lifecycle before the next test.
		controller.pause().stop().destroy();
	}
}
