/*
 * Checks the video player under Robolectric. The player is opened the way list screens open it,
 * with its list and start index put in SharedDataStore, and the local server supplies the play
 * address. Tests follow the one shared player view as it moves between page containers on a swipe
 * and when a longer list arrives. A last test checks that a page's video area is as wide as the
 * screen, with a height in the video's proportion.
 */
package com.bralefen.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.utils.ScreenUtils2;
import com.bralefen.video.AccountTestSupport;
import com.bralefen.video.model.DataBean;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.utils.SharedDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class PlayerActivityTest {

	/**
	 * Builds a list item with only the fields the pages show or size by; the title is derived from
	 * the vid.
	 */
	private static HomeItemBean video(String vid, String name, int praises, int width, int height) {
		HomeItemBean item = new HomeItemBean();
		item.vid = vid;
		item.name = name;
		item.title = "clip " + vid;
		item.praises = praises;
		item.width = width;
		item.height = height;
		return item;
	}

	private static void waitFor(LocalServer srv, String path) throws InterruptedException {
		AccountTestSupport.awaitReply(srv, path);
	}

	private static ArrayList<HomeItemBean> avaAndBen() {
		ArrayList<HomeItemBean> videos = new ArrayList<>();
		videos.add(video("101", "Ava", 12, 540, 960));
		videos.add(video("104", "Ben", 3, 540, 960));
		return videos;
	}

	/** Opens the player on the first of the videos, the way a list screen does (MyFragment.openPlayer). */
	private static PlayerActivity openOn(LocalServer srv, ArrayList<HomeItemBean> videos) throws InterruptedException {
		// The player reads its list and start index from SharedDataStore, so these must be put
		// before the activity is built.
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, videos);
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, Integer.valueOf(0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_IS_DETAIL_BACK, false);
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// Opening the first page asks the server for its play address; waiting here lets the tests
		// see the opening state.
		waitFor(srv, "video/playurl");
		return activity;
	}

	@Test
	public void opensOnTheFirstVideoAndSwipesToTheNext() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			ArrayList<HomeItemBean> videos = avaAndBen();
			PlayerActivity activity = openOn(srv, videos);

			View player = activity.playerController.getView();
			VideoInfo first = activity.pagerAdapter.getItem(0);
			// One player view is shared by the pages; its parent tells which page currently holds
			// it.
			assertSame(first.playerFragment.binding.playerContainer, player.getParent());
			assertEquals("Ava", first.playerFragment.binding.author.getText().toString());
			// The praise count 12 is shown as 12 likes.
			assertEquals("12 likes", first.playerFragment.binding.praise.getText().toString());
			// the play address the server gives is opened; the cover gives way
			assertTrue(first.url.endsWith("video/101.mp4"));
			assertEquals(PlayerController.STATE_OPENING, first.playInfo.get());
			assertEquals(View.GONE, first.playerFragment.binding.cover.getVisibility());

			// swipe up: the pager settles on the next page, which takes the player
			activity.binding.viewPager.setCurrentItem(1, true);
			// 60 frames of 16 ms advance the clock about 960 ms, enough for the smooth scroll to
			// settle on page 1.
			for (int frame = 0; frame < 60; frame++) {
				// the frames of the scroll (the pager scrolls on each draw pass)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				activity.binding.viewPager.computeScroll();
			}
			shadowOf(Looper.getMainLooper()).idle();

			VideoInfo second = activity.pagerAdapter.getItem(1);
			assertEquals(1, activity.getCurrentPage());
			assertSame(second.playerFragment.binding.playerContainer, player.getParent());
			assertEquals("Ben", second.playerFragment.binding.author.getText().toString());
			assertEquals("3 likes", second.playerFragment.binding.praise.getText().toString());
			// The page left behind drops back to idle once the player has moved on.
			assertEquals(PlayerController.STATE_IDLE, first.playInfo.get());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void theNextPageArrivingKeepsThePlayingPage() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			ArrayList<HomeItemBean> videos = avaAndBen();
			PlayerActivity activity = openOn(srv, videos);
			PlayerFragment playing = activity.pagerAdapter.getItem(0).playerFragment;

			// the list screen hands over its whole list with the next page (as BaseHomeTabFragment does)
			ArrayList<HomeItemBean> more = new ArrayList<>(videos);
			more.add(video("105", "Cleo", 1, 540, 960));
			// The full list, old items first, goes under this key as a list screen would put it.
			// The event is then delivered by a direct call rather than through the bus.
			SharedDataStore.getInstance().put("key_data_bean_request_data", more);
			activity.onEventMainThread(new DataBean(2, more));
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(3, activity.pagerAdapter.getCount());
			// Page 0 keeps the same fragment, so the video being opened is neither rebuilt nor
			// moved: it still holds the player and is still opening.
			assertSame(playing, activity.pagerAdapter.getItem(0).playerFragment);
			assertSame(playing.binding.playerContainer, activity.playerController.getView().getParent());
			assertEquals(PlayerController.STATE_OPENING, activity.pagerAdapter.getItem(0).playInfo.get());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void pageHeightFollowsTheVideoShape() {
		// No server is needed, because the page is sized from the item's own width and height.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoInfo landscape = new VideoInfo();
		landscape.width = 1280;
		landscape.height = 720;
		PlayerFragment page = new PlayerFragment();
		page.setItem(landscape);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		ViewGroup.LayoutParams lp = page.binding.videoContainer.getLayoutParams();
		// Worked example: with a 1080 pixel wide screen, 720 / 1280 * 1080 = 607.5, which is
		// truncated to a 607 pixel high page at full width.
		int screenWidth = ScreenUtils2.getScreenWidth();
		assertEquals(screenWidth, lp.width);
		// height / width of the video times the screen width: a wide video gets a low page
		assertEquals((int) (720f / 1280f * screenWidth), lp.height);
	}
}
