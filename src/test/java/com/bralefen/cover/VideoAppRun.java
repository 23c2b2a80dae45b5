package com.bralefen.cover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
import com.velbevik.show.AppRun;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.LocalServer;

/**
 * The README's start command of the video program (mvn test -Dtest=VideoAppRun): starts the local
 * server stand-in, then the program as Android would under its own Application (BaseApplication):
 * the launcher's Intent to CoverActivity, on to MainActivity, printing each screen and its texts.
 * Not part of the test run (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoAppRun {

	@Test
	public void run() throws Exception {
		LocalServer server = LocalServer.start(8765);
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(context, CoverActivity.class);
			CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launch).setup().get();
			AppRun.print(cover);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(cover).getNextStartedActivity();
			if (next == null) {
				System.out.println("stayed on " + cover.getClass().getSimpleName());
				return;
			}
			// created and resumed, not drawn: the Me tab's footer spinner would animate for ever
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().start().postCreate(null)
					.resume().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
			System.out.println("== screen: " + main.getClass().getName() + ", tab " + pager.getCurrentItem() + " of "
					+ pager.getAdapter().getCount());
			AppRun.texts(main.findViewById(android.R.id.content), "  ");
		} finally {
			server.stop();
		}
	}
}
