/*
 * Puts MusicHistoryAdapter in a horizontal RecyclerView and checks that the number of shown
 * children follows setItems. The list is set as the activity's content. Two beans give two
 * children, and an empty list then gives none. Idling the main looper for 100 ms after each change
 * lets the list's pending layout run before children are counted.
 */
package com.bralefen.camera.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.model.MusicItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MusicHistoryAdapterTest {

	@Test
	public void anEmptiedHistoryShowsNoSongs() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		MusicHistoryAdapter adapter = new MusicHistoryAdapter(activity);
		list.setAdapter(adapter);
		activity.setContentView(list);

		adapter.setItems(Arrays.asList(new MusicItemBean(), new MusicItemBean()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, list.getChildCount());

		adapter.setItems(new ArrayList<MusicItemBean>());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, list.getChildCount());
		// Takes the activity through pause, stop and destroy so that it is torn down when the test
		// ends.
		controller.pause().stop().destroy();
	}
}
