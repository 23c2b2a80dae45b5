package com.bralefen.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraWebviewActivity;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.video.manager.VideoListManager;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.player.VerticalPagerAdapter;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.LocalServer;

/** The home tab of the main screen: its Latest page loads the newest videos from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeFragmentTest {

	/** The home tab in a host, shown as the main screen's pager shows it; its Latest page once loaded. */
	private static HomeVideoFragment showLatest(ActivityController<AppCompatActivity> host) throws Exception {
		host.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
		host.setup();
		HomeFragment home = new HomeFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		home.setUserVisibleHint(true);
		home.selectDefaultTab();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.homeViewPager);
		HomeVideoFragment latest = (HomeVideoFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
		// the answer is handed to the main thread
		for (int i = 0; i < 50 && latest.adapter.items.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return latest;
	}

	@Test
	public void latestListLoadsFromTheServerAndShowsItsVideos() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			HomeVideoFragment latest = showLatest(host);
			assertTrue(srv.video().awaitCall("home/list", 5000));
			TabLayout tabs = (TabLayout) host.get().findViewById(R.id.tab_layout);
			assertEquals(3, tabs.getTabCount());
			assertEquals(host.get().getString(R.string.time), tabs.getTabAt(1).getText().toString());
			assertEquals(1, ((ViewPager) host.get().findViewById(R.id.homeViewPager)).getCurrentItem());

			// seeded videos 101-107, newest first; the list echoes the snapshot's time and newest vid
			assertEquals(7, latest.adapter.items.size());
			assertEquals("107", ((HomeItemBean) latest.adapter.items.get(0)).vid);
			assertEquals(107, latest.lastVid);
			assertEquals(7, latest.start);

			RecyclerView list = (RecyclerView) latest.getView().findViewById(R.id.recycler_view);
			list.measure(0, 0);
			list.layout(0, 0, 1080, 1920);
			// the first page's banner stands above the videos: a tap opens its page, the close button removes it
			assertTrue(latest.adapter.isHasHeader());
			assertEquals(9, latest.adapter.getItemCount());
			TextView firstTitle = (TextView) list.getChildAt(1).findViewById(R.id.title_text);
			assertEquals(((HomeItemBean) latest.adapter.items.get(0)).title, firstTitle.getText().toString());
			list.getChildAt(0).findViewById(R.id.img_banner).performClick();
			Intent page = shadowOf(host.get()).getNextStartedActivity();
			assertEquals(CameraWebviewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(srv.getBaseUrl() + "web/video_banner", page.getData().getQueryParameter("url"));
			list.getChildAt(0).findViewById(R.id.img_close_banner).performClick();
			assertFalse(latest.adapter.isHasHeader());
			assertEquals(8, latest.adapter.getItemCount());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void thePlayerOpenedFromLatestLoadsTheNextPage() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// 28 videos: the first page holds 20
			MyFragmentTest.publish(srv, 21);
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			HomeVideoFragment latest = showLatest(host);
			assertEquals(20, latest.adapter.items.size());

			// the 18th video is tapped (as the grid's HomeItemClickListener does): the player opens over the home tab
			latest.onItemClick(latest.adapter.items, 17);
			Intent sent = shadowOf(host.get()).getNextStartedActivity();
			host.pause().stop();
			PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, sent).setup().get();
			VerticalPagerAdapter pages = (VerticalPagerAdapter) ((ViewPager) player.findViewById(R.id.view_pager)).getAdapter();

			// near its last page the player asks for more: Latest loads its next page and hands the whole list over
			for (int i = 0; i < 50 && pages.getCount() == 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(28, pages.getCount());
			assertEquals(28, latest.adapter.items.size());

			// on the last page it asks again: the empty page past the end leaves the list as it is
			((ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(27);
			assertNotNull(latest.listRequest);
			for (int i = 0; i < 50 && latest.listRequest != null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(28, pages.getCount());
			assertEquals(28, latest.adapter.items.size());
			// back from the player: Latest stops listening to it
			host.restart().resume();
			assertFalse(EventBusHolder.getInstance().getPlayerBus().isRegistered(latest));
		} finally {
			srv.stop();
		}
	}

	@Test
	public void nearbyKeepsItsVideosAtTheEndOfTheList() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			showLatest(host);
			((TabLayout) host.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
			ViewPager pager = (ViewPager) host.get().findViewById(R.id.homeViewPager);
			HomeNearbyFragment nearby = (HomeNearbyFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
			for (int i = 0; i < 50 && (nearby.adapter == null || nearby.adapter.items.isEmpty()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(7, nearby.adapter.items.size());

			// scrolled to the end: the page past the end comes back empty and the list stays
			nearby.onLoadMore();
			assertNotNull(nearby.listRequest);
			for (int i = 0; i < 50 && nearby.listRequest != null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(7, nearby.adapter.items.size());
		} finally {
			srv.stop();
		}
	}

	/** The main screen as the launcher opens it, its Latest page tapped and its answer waited for. */
	private static ActivityController<MainActivity> openLatest() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_open_tab", "0");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
		((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
		ViewPager pages = (ViewPager) home.getView().findViewById(R.id.homeViewPager);
		HomeVideoFragment latest = (HomeVideoFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1);
		for (int i = 0; i < 50 && latest.adapter.items.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(7, latest.adapter.items.size());
		return main;
	}

	@Test
	public void latestLoadsAgainOnAMainScreenOpenedAgain() throws Exception {
		// a fresh process: no banner kept (nor closed) by an earlier test
		java.lang.reflect.Field kept = VideoListManager.class.getDeclaredField("instance");
		kept.setAccessible(true);
		kept.set(null, null);
		LocalServer srv = LocalServer.start();
		try {
			ActivityController<MainActivity> first = openLatest();
			// Back closes the main screen; the process and the banner stay
			first.get().onBackPressed();
			first.pause().stop().destroy();
			openLatest();
		} finally {
			srv.stop();
		}
	}
}
