/*
 * Checks another user's profile screen, opened for v2002 while v2001 is signed in, against a
 * LocalServer. Opening the screen issues user/detail, user/mylist and follow/check. The test waits
 * for all three, then compares the header, title, video list and follow label with the server's
 * data. The follow button toggles through follow/cancel and follow/add, and the report button
 * starts BlockActivity for this user. A second test taps the likes tab before the screen is
 * visible and checks that the adapter ends up holding the liked videos.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserDetailActivityTest {

	/**
	 * Reads text from the header binding's root view rather than from the activity's own layout.
	 */
	private static String text(UserDetailActivity a, int id) {
		return ((TextView) a.headerBinding.getRoot().findViewById(id)).getText().toString();
	}

	@Test
	public void aProfileShowsTheUsersVideosAndFollowState() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			// as a row of a follow list sends it
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
					.putExtra("USER_ID", "v2002");
			UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
			awaitCalls(srv, "user/detail", 1);
			awaitCalls(srv, "user/mylist", 1);
			awaitCalls(srv, "follow/check", 1);

			assertEquals("Ben", text(activity, R.id.name_tv));
			assertEquals("Ben", ((TextView) activity.findViewById(R.id.titlebar_middle)).getText().toString());
			// The list holds as many items as the server has videos for v2002.
			assertEquals(srv.video().videosOfUser("v2002").size(), activity.adapter.getData().size());
			// On the server v2001 already follows v2002, so the label starts with the followed
			// text.
			assertEquals(activity.getString(R.string.video_followed), text(activity, R.id.follow_tv));

			// unfollow, then the button offers to follow again
			activity.headerBinding.followTv.performClick();
			awaitCalls(srv, "follow/cancel", 1);
			assertFalse(srv.video().follows("v2001", "v2002"));
			assertEquals(activity.getString(R.string.video_follow), text(activity, R.id.follow_tv));
			activity.headerBinding.followTv.performClick();
			awaitCalls(srv, "follow/add", 1);
			assertTrue(srv.video().follows("v2001", "v2002"));

			// report: the report screen for this user
			activity.headerBinding.tvBlock.performClick();
			Intent report = shadowOf(activity).getNextStartedActivity();
			assertEquals(BlockActivity.class.getName(), report.getComponent().getClassName());
			// The type 2 and the viewed user's id are passed as string extras.
			assertEquals("2", report.getStringExtra(BlockActivity.KEY_TYPE));
			assertEquals("v2002", report.getStringExtra(BlockActivity.KEY_FID));
		} finally {
			srv.stop();
		}
	}

	@Test
	public void theLikesTabShowsTheLikesWhenTheVideosWereStillLoading() throws Exception {
		LocalServer srv = LocalServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
				.putExtra("USER_ID", "v2002");
		// The controller is only built here, not set up, so the lifecycle steps below can be run
		// in a chosen order.
		ActivityController<UserDetailActivity> controller = Robolectric.buildActivity(UserDetailActivity.class, intent);
		try {
			UserDetailActivity activity = controller.create().start().resume().get();
			// the user's own videos are asked for and not yet shown when the likes tab is tapped
			activity.headerBinding.likeTv.performClick();
			// visible() comes only after the tap, so the likes tab is chosen while the screen's
			// first loads are still pending.
			controller.visible();
			awaitCalls(srv, "user/collectlist", 1);

			// Ben likes one video (101), none of his own two
			assertEquals(1, activity.likeList.list.size());
			// The adapter ends up with the single liked video, so the list from the first load did
			// not replace the tab's data.
			assertEquals(1, activity.adapter.getData().size());
		} finally {
			// Teardown sits in finally, so the activity is destroyed before the server stops even
			// when an assertion fails.
			controller.pause().stop().destroy();
			srv.stop();
		}
	}
}
