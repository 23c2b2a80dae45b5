/*
 * Fills the hair template table through its content provider with addTemplate, then drives
 * HairTemplateActivity and the screens it opens, finding their GridView by a depth-first search.
 * The first test shows that only rows with used flag 0 are listed and that a tap returns
 * template_id with result code 1. The second opens the downloaded list (request 295) and deletes a
 * template in delete mode. It then feeds that screen's result back with receiveResult so the list
 * passes the chosen id on. The third runs request 211 and PromotionHairDownloader against
 * LocalServer, picks the downloaded style and checks that HairActivity applies it.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.theards.PromotionHairDownloader;
import com.velbevik.show.widget.HairBottomItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The hair template list, opened from the hair screen's "more" (request 288): it lists the
 * templates not used yet and returns the chosen one's id.
 */
@RunWith(RobolectricTestRunner.class)
public class HairTemplateActivityTest {

	private static void addTemplate(int id, String name, int used) {
		// the styles the server offers (request 211) are kept in memory across tests
		Config.getInstance().getPromotionHairs().clear();
		// Each row is stored as not a promotion, with download date 1. Used 1 keeps a template out
		// of the main list but not out of the downloaded one.
		ContentValues values = new ContentValues();
		values.put(HairTemplateDBAdapter.idColumn, id);
		values.put(HairTemplateDBAdapter.nameColumn, name);
		values.put(HairTemplateDBAdapter.isUsedColumn, used);
		values.put(HairTemplateDBAdapter.isPromotionColumn, 0);
		values.put(HairTemplateDBAdapter.dateDownloadedColumn, 1L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(HairTemplateDBAdapter.CONTENT_URI, values);
	}

	/**
	 * Searches depth first, children in order, and returns the first GridView, or null when the
	 * tree has none.
	 */
	private static GridView findGrid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}

	@Test
	public void listsTheNewTemplatesAndReturnsTheChosenId() {
		addTemplate(7, "Wave", 0);
		addTemplate(8, "Bob", 1);
		HairTemplateActivity activity = Robolectric.buildActivity(HairTemplateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HairTemplateActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();

		GridView grid = findGrid(activity.findViewById(R.id.root_layout));
		// Only Wave, the row with used 0, is listed, and the adapter's items are the template
		// names.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Wave", grid.getAdapter().getItem(0));
		// No view is passed; position 0 is the only listed row.
		grid.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
		// The screen finishes with result code 1 and the chosen row's id, 7.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("template_id", 0));
	}

	@Test
	public void downloadedListDeletesInDeleteModeAndItsChoiceGoesBackToTheHairScreen() {
		addTemplate(7, "Wave", 0);
		addTemplate(8, "Bob", 1);
		HairTemplateActivity list = Robolectric.buildActivity(HairTemplateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HairTemplateActivity.class)).setup().get();
		list.findViewById(R.id.download).performClick();
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		// The download button starts HairDownloadedActivity for request 295, and its intent is
		// replayed to build that screen.
		assertEquals(295, open.requestCode);
		HairDownloadedActivity downloaded = Robolectric.buildActivity(HairDownloadedActivity.class, open.intent)
				.setup().get();
		ShadowLooper.idleMainLooper();

		GridView grid = findGrid(downloaded.findViewById(R.id.tab_pager));
		// Both rows are listed here, used or not.
		assertEquals(2, grid.getAdapter().getCount());
		// Calling the long-click listener directly enters delete mode, where a tap removes the
		// tapped template, so the count drops from 2 to 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// Positions are looked up by name because this test does not fix the grid's order.
		grid.performItemClick(null, position(grid, "Bob"), 0);
		assertEquals(1, grid.getAdapter().getCount());
		// back only leaves delete mode
		downloaded.onBackPressed();
		assertFalse(downloaded.isFinishing());

		// Out of delete mode, a tap chooses the template and finishes the screen.
		grid.performItemClick(null, position(grid, "Wave"), 0);
		assertTrue(downloaded.isFinishing());
		// Hands the downloaded screen's result to the list as onActivityResult, and the list then
		// finishes with the same template_id.
		shadowOf(list).receiveResult(open.intent, shadowOf(downloaded).getResultCode(),
				shadowOf(downloaded).getResultIntent());
		assertTrue(list.isFinishing());
		assertEquals(7, shadowOf(list).getResultIntent().getIntExtra("template_id", 0));
	}

	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(grid.getAdapter().getItem(i))) {
				return i;
			}
		}
		// Returns -1 when no row has that name.
		return -1;
	}

	@Test
	public void aStyleTheServerOffersIsDownloadedChosenAndTriedOnTheFace() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setTempCache(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		Intent hairIntent = new Intent(app, HairActivity.class);
		hairIntent.putExtra("faceid", 0);
		hairIntent.putExtra("points", new int[256]);
		HairActivity hair = Robolectric.buildActivity(HairActivity.class, hairIntent).setup().get();
		// Child 0 of the hair bar's container is "more". Its click starts the template list, whose
		// intent is replayed below.
		ViewGroup bar = (ViewGroup) ((ViewGroup) hair.findViewById(R.id.hair_bottom_bar)).getChildAt(0);
		bar.getChildAt(0).performClick();
		ShadowActivity.IntentForResult open = shadowOf(hair).getNextStartedActivityForResult();

		// The server is up only for the request and the downloads; finally stops it even when a
		// wait times out.
		LocalServer srv = LocalServer.start();
		HairTemplateActivity store;
		try {
			// request 211's styles reach Config as ResponseHandler hands them on
			final PromotionHairRes[] res = new PromotionHairRes[1];
			final CountDownLatch answered = new CountDownLatch(1);
			RPCClient.getInstance().getPromotionHair(new PromotionHairParam(app), new RPCClient.OnRequestListener() {
				public void onRequestResult(int result, int requestCode, int requestId, Object response) {
					res[0] = (PromotionHairRes) response;
					answered.countDown();
				}
			});
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			// run() downloads the listed styles on the test thread, so they are stored before the
			// list screen opens.
			new PromotionHairDownloader(res[0].getList()).run();

			store = Robolectric.buildActivity(HairTemplateActivity.class, open.intent).setup().get();
			ShadowLooper.idleMainLooper();
			GridView grid = findGrid(store.findViewById(R.id.root_layout));
			// Taps Bob, then waits up to 500 passes of 20 ms, about 10 s, for the screen to
			// finish.
			grid.performItemClick(null, position(grid, "Bob"), 0);
			for (int i = 0; i < 500 && !store.isFinishing(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
		} finally {
			srv.stop();
		}
		assertTrue(store.isFinishing());
		// The chosen style comes back under id 300001, not a table id such as 7 or 8.
		assertEquals(300001, shadowOf(store).getResultIntent().getIntExtra("template_id", 0));

		// back at the hair screen the downloaded style is in the bar, chosen and put on the face
		shadowOf(hair).receiveResult(open.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		// Keeps the last item of type 0 in the bar. With no match, bob stays null and the
		// assertion below throws.
		HairBottomItem bob = null;
		for (int i = 0; i < bar.getChildCount(); i++) {
			HairBottomItem item = (HairBottomItem) bar.getChildAt(i);
			if (item.getType() == 0) {
				bob = item;
			}
		}
		assertTrue(bob.isSelected());
		// Waits up to about 10 s while the hair screen is busy applying the style.
		for (int i = 0; i < 500 && hair.isBusy; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(300001, hair.templateInfo.getId());
		assertFalse(hair.isBusy);
		// The edit tools, hidden until a style is applied, are now visible.
		assertEquals(View.VISIBLE, hair.findViewById(R.id.edit_layout).getVisibility());
	}
}
