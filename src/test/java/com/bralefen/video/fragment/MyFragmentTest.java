package com.bralefen.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.player.VerticalPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import server.LocalServer;

/** The Me tab of the main screen: the signed-in user's profile and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyFragmentTest {

	@Test
	public void showsTheSignedInUser() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			host.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
			host.setup();
			MyFragment me = new MyFragment();
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
			// as the main screen's pager does when the Me tab is shown
			me.setUserVisibleHint(true);

			assertTrue(srv.video().awaitCall("user/detail", 5000));
			assertTrue(srv.video().awaitCall("user/mylist", 5000));
			// the answers are handed to the main thread
			for (int i = 0; i < 50 && (me.adapter.getData().isEmpty() || me.user == null); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertNotNull(me.loginHeaderBinding);
			assertEquals("Ava", me.loginHeaderBinding.nameTv.getText().toString());
			// v2002 and v2003 follow v2001, who follows v2002
			assertEquals("2", me.loginHeaderBinding.followerTv.getText().toString());
			assertEquals("1", me.loginHeaderBinding.followingTv.getText().toString());
			// own videos 101-103
			assertEquals(3, me.adapter.getData().size());
			assertEquals(me.getString(R.string.product_mine) + " 3", me.loginHeaderBinding.productTv.getText().toString());
		} finally {
			srv.stop();
		}
	}

	/** POSTs body to the camera API; the payload's data (the reply is its MD5 followed by it). */
	private static JsonObject post(LocalServer srv, String path, byte[] body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(srv.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return new JsonParser().parse(reply.substring(32)).getAsJsonObject().getAsJsonObject("data");
	}

	/** Ava (v2001) uploads and publishes n more videos. */
	static void publish(LocalServer srv, int n) throws Exception {
		String form = "application/x-www-form-urlencoded";
		for (int i = 0; i < n; i++) {
			JsonObject work = post(srv, "xja/work/sinit", ("fsize=4&name=clip" + i + ".mp4&token=t2001").getBytes(StandardCharsets.UTF_8), form);
			String id = work.get("id").getAsString();
			post(srv, "xja/work/put?id=" + id + "&token=" + work.get("token").getAsString(), new byte[] {1, 2, 3, 4}, "video/mp4");
			post(srv, "xja/work/publish", ("id=" + id + "&token=t2001&title=clip" + i).getBytes(StandardCharsets.UTF_8), form);
		}
	}

	@Test
	public void thePlayerLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			publish(srv, 20);
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
			host.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
			host.setup();
			MyFragment me = new MyFragment();
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
			me.setUserVisibleHint(true);
			assertTrue(srv.video().awaitCall("user/mylist", 5000));
			for (int i = 0; i < 50 && me.adapter.getData().isEmpty(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// 23 videos: the first page holds 20
			assertEquals(20, me.adapter.getData().size());

			// the last video is tapped (as the grid's MineItemClickListener does): the player opens over the Me tab
			me.openPlayer(new ArrayList(me.adapter.getData()), 19);
			Intent sent = shadowOf(host.get()).getNextStartedActivity();
			host.pause().stop();
			PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, sent).setup().get();
			assertEquals(19, player.getCurrentPage());
			VerticalPagerAdapter pages = (VerticalPagerAdapter) ((ViewPager) player.findViewById(R.id.view_pager)).getAdapter();

			// on its last page the player asks for more: the Me tab loads its next page and hands the whole list over
			for (int i = 0; i < 50 && pages.getCount() == 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(23, pages.getCount());
			assertEquals(23, me.adapter.getData().size());
			assertEquals("101", pages.getItem(22).vid);

			// back from the player: the Me tab stops listening to it
			host.restart().resume();
		} finally {
			srv.stop();
		}
	}
}
