package com.bralefen.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.video.fragment.HomeFragment;
import com.bralefen.video.fragment.MyFragment;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen the cover goes on to: its three tabs (home, camera, me). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {

	@Test
	public void showsItsThreeTabsAndOpensTheOneAsked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("key_open_tab", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(main.getString(R.string.home), ((TextView) main.findViewById(R.id.home_button)).getText().toString());
		assertEquals(main.getString(R.string.mine), ((TextView) main.findViewById(R.id.my_button)).getText().toString());
		assertTrue(main.findViewById(R.id.camera_button).isShown());
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

		main.findViewById(R.id.my_button).performClick();
		assertEquals(2, pager.getCurrentItem());
		Fragment me = main.getSupportFragmentManager().getFragments().get(2);
		assertTrue(me instanceof MyFragment);
		assertTrue(me.getUserVisibleHint());
	}
}
