package com.bralefen.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
}
