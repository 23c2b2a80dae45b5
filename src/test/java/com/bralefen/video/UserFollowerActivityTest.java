/*
 * Checks the followers screen under Robolectric against a local server. It signs in as v2001,
 * opens the screen for that user and waits for the followers reply. It then reads the rows,
 * follows one follower back and taps a row to open a profile. Each server round trip is awaited
 * before its effect is asserted, and rows are read through a forced layout so that their views
 * exist.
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
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserFollowerActivityTest {

	/**
	 * Blocks until the local server has answered this path, so the assertions that follow see the
	 * screen after that reply was handled.
	 */
	private static void settle(LocalServer srv, String path) throws Exception {
		AccountTestSupport.awaitReply(srv, path);
	}

	/**
	 * A RecyclerView has no row views until it is measured and laid out, so each call forces an
	 * exact 480 by 800 layout. Calling it again after a click picks up the rebound row.
	 */
	private static View row(RecyclerView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getLayoutManager().findViewByPosition(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void followersAreListedAndCanBeFollowedBack() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFollowerActivity.class)
					.putExtra("USER_ID", "v2001");
			UserFollowerActivity activity = Robolectric.buildActivity(UserFollowerActivity.class, intent).setup().get();
			settle(srv, "user/followers");

			RecyclerView list = activity.refreshLayout.recyclerView;
			assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
			assertEquals(2, activity.adapter.getData().size());
			View ben = row(list, 0);
			assertEquals("Ben", text(ben, R.id.name_text));
			// Ben is already followed by v2001 and shows the followed label, while Cleo shows the
			// follow label.
			assertEquals(activity.getString(R.string.video_followed), text(ben, R.id.follow_button));
			View cleo = row(list, 1);
			assertEquals("Cleo", text(cleo, R.id.name_text));
			assertEquals(activity.getString(R.string.video_follow), text(cleo, R.id.follow_button));

			cleo.findViewById(R.id.follow_button).performClick();
			settle(srv, "follow/add");
			// The server's own follow table must now hold v2001 following v2003, not only the
			// button label.
			assertTrue(srv.video().follows("v2001", "v2003"));
			assertEquals(activity.getString(R.string.video_followed), text(row(list, 1), R.id.follow_button));

			// a tap on a row opens that user's profile
			row(list, 0).findViewById(R.id.item_layout).performClick();
			Intent profile = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.bralefen.video.UserDetailActivity", profile.getComponent().getClassName());
			// Row 0 is Ben, so the profile intent carries his id v2002.
			assertEquals("v2002", profile.getStringExtra("USER_ID"));
		} finally {
			srv.stop();
		}
	}
}
