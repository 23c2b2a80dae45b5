/*
 * Checks the praises screen under Robolectric against a local server. For signed-in v2001 it
 * expects three praises and checks the first row's name, video title and time format. It then
 * clicks the user area and the video area of rows and reads the started intents and the list
 * handed to the player through SharedDataStore. A second test opens an unknown user and expects
 * the empty view.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.utils.SharedDataStore;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserPraisesActivityTest {

	private static void settle(LocalServer srv, String path) throws Exception {
		AccountTestSupport.awaitReply(srv, path);
	}

	/**
	 * Forces an exact 480 by 800 layout so rows have views to read and click.
	 */
	private static View row(RecyclerView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getLayoutManager().findViewByPosition(i);
	}

	/**
	 * Runs the screen through its full setup with the given USER_ID extra; the request it starts
	 * is awaited by the caller, not here.
	 */
	private static UserPraisesActivity open(String userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPraisesActivity.class)
				.putExtra("USER_ID", userId);
		return Robolectric.buildActivity(UserPraisesActivity.class, intent).setup().get();
	}

	@Test
	public void praisesOfMyVideosAreListedNewestFirst() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			UserPraisesActivity activity = open("v2001");
			settle(srv, "user/mycollectlist");

			assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
			assertEquals(3, activity.adapter.getData().size());
			View first = row(activity.refreshLayout.recyclerView, 0);
			assertEquals("Cleo", ((TextView) first.findViewById(R.id.name_text)).getText().toString());
			// The title is taken from the adapter's data, so the check compares the row against
			// what the reply held.
			String title = activity.adapter.getData().get(0).video.title;
			assertEquals(title, ((TextView) first.findViewById(R.id.video_title)).getText().toString());
			// The time label must be three pairs of digits joined by dashes, then a space, two
			// digits, a colon and two digits.
			assertTrue(((TextView) first.findViewById(R.id.time_text)).getText().toString()
					.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

			// the user area opens the profile of who praised
			first.findViewById(R.id.user_layout).performClick();
			Intent profile = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.bralefen.video.UserDetailActivity", profile.getComponent().getClassName());
			assertEquals("v2003", profile.getStringExtra("USER_ID"));

			// the video area plays the praised videos from that row on
			row(activity.refreshLayout.recyclerView, 1).findViewById(R.id.video_layout).performClick();
			Intent player = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.bralefen.video.player.PlayerActivity", player.getComponent().getClassName());
			// The player's list and start index travel through SharedDataStore under these keys,
			// not as intent extras. The list holds every praised video, starting from row 0's,
			// although row 1 was clicked.
			List<?> videos = (List<?>) SharedDataStore.getInstance().get("com.bralefen.video.player.PlayerActivity.KEY_DATA");
			assertEquals(3, videos.size());
			assertEquals(title, ((HomeItemBean) videos.get(0)).title);
			// Position 1 is the clicked row's index within that full list.
			assertEquals(1, SharedDataStore.getInstance().get("com.bralefen.video.player.PlayerActivity.KEY_POSITION"));
		} finally {
			srv.stop();
		}
	}

	@Test
	public void anUnknownUserShowsTheEmptyView() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// No praises exist for v9999, so the reply still comes but the adapter stays empty.
			UserPraisesActivity activity = open("v9999");
			settle(srv, "user/mycollectlist");
			assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
			assertEquals(0, activity.adapter.getData().size());
		} finally {
			srv.stop();
		}
	}
}
