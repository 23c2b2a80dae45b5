/*
 * Checks the followings screen of v2001 against a local server. One followed user is listed, and
 * tapping its button unfollows that user on the server and flips the label. After a list change
 * event and a pause and resume, the screen asks the server again and now shows its empty view. The
 * controller is kept so the lifecycle can still be driven after the first load.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.model.EventBean;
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
public class UserFollowlingsActivityTest {

	/**
	 * Forces an exact 480 by 800 layout so the row at position i has a view, then reads its follow
	 * button label.
	 */
	private static String followText(RecyclerView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.follow_button)).getText().toString();
	}

	@Test
	public void followingsAreListedUnfollowedAndReloaded() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFollowlingsActivity.class)
					.putExtra("USER_ID", "v2001");
			ActivityController<UserFollowlingsActivity> controller =
					Robolectric.buildActivity(UserFollowlingsActivity.class, intent).setup();
			UserFollowlingsActivity activity = controller.get();
			AccountTestSupport.awaitReply(srv, "user/followings");

			RecyclerView list = activity.refreshLayout.recyclerView;
			assertEquals(1, activity.adapter.getData().size());
			assertEquals("Ben", activity.adapter.getData().get(0).nickname);
			assertEquals(activity.getString(R.string.video_followed), followText(list, 0));

			// Ben's row shows the followed label, and this click is answered on follow/cancel,
			// which the next line waits for.
			list.getLayoutManager().findViewByPosition(0).findViewById(R.id.follow_button).performClick();
			AccountTestSupport.awaitReply(srv, "follow/cancel");
			assertFalse(srv.video().follows("v2001", "v2002"));
			assertEquals(activity.getString(R.string.video_follow), followText(list, 0));

			// a list change reloads the list when the screen comes back: now it is empty
			EventBusHolder.getInstance().getEventBus().post(new EventBean(1));
			// The test waits for a second user/followings call after the resume. A count of
			// exactly 2 shows the list was fetched once more at this point.
			controller.pause().resume();
			AccountTestSupport.awaitCalls(srv, "user/followings", 2);
			assertEquals(2, AccountTestSupport.count(srv, "user/followings"));
			// With v2002 unfollowed the reload returns nothing, so the adapter empties and the
			// empty view shows.
			assertEquals(0, activity.adapter.getData().size());
			assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		} finally {
			srv.stop();
		}
	}
}
