package com.bralefen.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The main screen the cover goes on to: its three tabs (home, camera, me). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {

	@Test
	public void showsItsThreeTabsAndOpensTheOneAsked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("key_open_tab", "0");
		// not made visible: the pages' loading spinners would turn for ever under Robolectric
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(main.getString(R.string.home), ((TextView) main.findViewById(R.id.home_button)).getText().toString());
		assertEquals(main.getString(R.string.mine), ((TextView) main.findViewById(R.id.my_button)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.camera_button).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottomLayout).getVisibility());
		// once the tab bar has come in, the home tab wears the home page's dark icon and word, not the camera's white
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView home = (TextView) main.findViewById(R.id.home_button);
		assertEquals(R.drawable.home_icon_b, shadowOf(home.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
		assertNotEquals(Color.WHITE, home.getCurrentTextColor());

		main.findViewById(R.id.my_button).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.home_button).performClick();
		assertEquals(0, pager.getCurrentItem());
	}
}
