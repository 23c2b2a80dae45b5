/*
 * Opens the profile screen as signed-in user v2001 and checks its two wheel dialogs, the
 * constellation picker and the address picker. Each row click shows a DialogFragment, which is
 * looked up by tag after the main looper is idled. The test turns the dialog's wheels, confirms,
 * and compares the profile's text views with what was picked.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.widget.wheel.WheelView;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SetProfileDialogsTest {

	/**
	 * Idling the main looper first lets the fragment transaction run, so the tag lookup finds the
	 * dialog and its view exists.
	 */
	private static View dialogView(SetProfileActivity profile, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	/** The constellation and city wheels of the profile: the value picked shows on the profile. */
	@Test
	public void pickedValuesShowOnTheProfile() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			UserManager.getInstance().syncUser();
			awaitCalls(srv, "user/info", 1);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetProfileActivity.class)
					.putExtra(SetProfileActivity.EXTRA_TYPE, SetProfileActivity.TYPE_FINISH);
			SetProfileActivity profile = Robolectric.buildActivity(SetProfileActivity.class, intent).setup().get();

			profile.findViewById(R.id.astro_layout).performClick();
			View astro = dialogView(profile, "selected_constellation");
			((WheelView) astro.findViewById(R.id.id_constellation)).setCurrentItem(2);
			// Wheel item 2 must show on the profile as entry 2 of constellation_string_array.
			astro.findViewById(R.id.dialog_selected_ok_tv).performClick();
			assertEquals(profile.getResources().getStringArray(R.array.constellation_string_array)[2],
					((TextView) profile.findViewById(R.id.astro_tv)).getText().toString());

			profile.findViewById(R.id.city_layout).performClick();
			View city = dialogView(profile, "selected_address");
			((WheelView) city.findViewById(R.id.id_province)).setCurrentItem(1);
			((WheelView) city.findViewById(R.id.id_city)).setCurrentItem(1);
			// Province item 1 with city item 1 must show as the one string Guangdong Shenzhen, the
			// two names joined by a space.
			city.findViewById(R.id.dialog_selected_ok_tv).performClick();
			assertEquals("Guangdong Shenzhen", ((TextView) profile.findViewById(R.id.city_tv)).getText().toString());
		} finally {
			srv.stop();
		}
	}
}
