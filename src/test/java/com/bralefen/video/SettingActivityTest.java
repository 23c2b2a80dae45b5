/*
 * Runs the settings screen without a server. The test writes a one-megabyte file into the app
 * cache and saves a phone sign-in. It then checks the cache size shown, the clearing of that
 * cache, the rows that start the password and feedback screens, and sign-out. A second settings
 * screen, built after signing out, hides the password row.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingActivityTest {

	private SettingActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	@Test
	public void settingsShowCacheClearItAndSignOut() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// 1024 * 1024 zero bytes make the cache exactly one megabyte, which the screen shows as
		// 1.0M.
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "clip.tmp"));
		out.write(new byte[1024 * 1024]);
		out.close();
		// The login is saved before start(), so the screen is built already signed in.
		UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");

		SettingActivity activity = start();
		TextView size = (TextView) activity.findViewById(R.id.tv_cache_size);
		assertEquals(activity.getString(R.string.setting),
				((TextView) activity.findViewById(R.id.titlebar_middle)).getText().toString());
		assertEquals("1.0M", size.getText().toString());
		// a user signed in with a phone number may change the password
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_modify_pwd).getVisibility());

		activity.findViewById(R.id.clearLayout).performClick();
		// The toast reports the size that was cleared, 1.0M. The label then reads 0.0M, and the
		// cache directory holds no files.
		assertEquals(activity.getString(R.string.clear_cache, "1.0M"), ShadowToast.getTextOfLatestToast());
		assertEquals("0.0M", size.getText().toString());
		assertEquals(0, app.getCacheDir().list().length);

		activity.findViewById(R.id.setting_modify_pwd).performClick();
		assertEquals(ModifyPwdActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.setting_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.sign_out).performClick();
		assertFalse(UserManager.isLogin());
		// Sign-out clears UserManager's login and also finishes the settings screen.
		assertTrue(activity.isFinishing());

		// signed out: no password row
		assertEquals(View.GONE, start().findViewById(R.id.setting_modify_pwd).getVisibility());
	}
}
