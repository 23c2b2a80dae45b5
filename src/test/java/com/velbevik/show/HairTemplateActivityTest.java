package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velbevik.show.database.HairTemplateDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hair template list, opened from the hair screen's "more" (request 288): it lists the
 * templates not used yet and returns the chosen one's id.
 */
@RunWith(RobolectricTestRunner.class)
public class HairTemplateActivityTest {

	private static void addTemplate(int id, String name, int used) {
		ContentValues values = new ContentValues();
		values.put(HairTemplateDBAdapter.idColumn, id);
		values.put(HairTemplateDBAdapter.nameColumn, name);
		values.put(HairTemplateDBAdapter.isUsedColumn, used);
		values.put(HairTemplateDBAdapter.isPromotionColumn, 0);
		values.put(HairTemplateDBAdapter.dateDownloadedColumn, 1L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(HairTemplateDBAdapter.CONTENT_URI, values);
	}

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
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Wave", grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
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
		assertEquals(295, open.requestCode);
		HairDownloadedActivity downloaded = Robolectric.buildActivity(HairDownloadedActivity.class, open.intent)
				.setup().get();
		ShadowLooper.idleMainLooper();

		GridView grid = findGrid(downloaded.findViewById(R.id.tab_pager));
		assertEquals(2, grid.getAdapter().getCount());
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.performItemClick(null, position(grid, "Bob"), 0);
		assertEquals(1, grid.getAdapter().getCount());
		// back only leaves delete mode
		downloaded.onBackPressed();
		assertFalse(downloaded.isFinishing());

		grid.performItemClick(null, position(grid, "Wave"), 0);
		assertTrue(downloaded.isFinishing());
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
		return -1;
	}
}
