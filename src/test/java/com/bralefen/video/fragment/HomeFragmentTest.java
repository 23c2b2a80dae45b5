package com.bralefen.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.bralefen.video.model.HomeItemBean;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** The home tab of the main screen: its Latest page loads the newest videos from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeFragmentTest {

	@Test
	public void latestListLoadsFromTheServerAndShowsItsVideos() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			host.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
			host.setup();
			HomeFragment home = new HomeFragment();
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
			// as the main screen's pager does when the home tab is shown
			home.setUserVisibleHint(true);
			home.selectDefaultTab();
			shadowOf(Looper.getMainLooper()).idle();

			TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tab_layout);
			assertEquals(3, tabs.getTabCount());
			assertEquals(host.get().getString(R.string.time), tabs.getTabAt(1).getText().toString());
			ViewPager pager = (ViewPager) home.getView().findViewById(R.id.homeViewPager);
			assertEquals(1, pager.getCurrentItem());

			assertTrue(srv.video().awaitCall("home/list", 5000));
			HomeVideoFragment latest = (HomeVideoFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
			// the answer is handed to the main thread
			for (int i = 0; i < 50 && latest.adapter.items.isEmpty(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}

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
}
