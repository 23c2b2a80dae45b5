/*
 * Drives FastLoginActivity against LocalServer. The first test types a number, asks for a code,
 * sends a wrong code and then the one the server issued, and checks sign-in and the start of
 * MainActivity. The second test types a number one digit short and checks that no request leaves
 * the app. Both destroy the screen through its controller before the server stops.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FastLoginActivityTest {

	@Test
	public void aWrongThenTheRightSmsCodeSignsIn() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// Logs out first so that isLogin is false until the code login succeeds.
			UserManager.getInstance().logout();
			// as the sign-in screen sends it ("sign in with an SMS code")
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastLoginActivity.class)
					.putExtra("FAST_FROM", "LOGIN_FROM_REGISTER");
			ActivityController<FastLoginActivity> controller = Robolectric.buildActivity(FastLoginActivity.class, intent).setup();
			FastLoginActivity activity = controller.get();

			((EditText) activity.findViewById(R.id.mobie_et)).setText("13800000001");
			activity.findViewById(R.id.getCode_tv).performClick();
			awaitCalls(srv, "user/sendcode", 1);
			// The number typed without a country code is sent with "+86" in front, and the request
			// type is "login".
			assertEquals("+8613800000001", srv.video().calls().get(0).params.get("mobile"));
			assertEquals("login", srv.video().calls().get(0).params.get("type"));
			// Once a code is sent, the button is not clickable while its countdown runs.
			assertFalse(activity.findViewById(R.id.getCode_tv).isClickable());

			String code = srv.video().smsCode("+8613800000001");
			((EditText) activity.findViewById(R.id.code_et)).setText("000000".equals(code) ? "111111" : "000000");
			activity.findViewById(R.id.next_btn).performClick();
			awaitCalls(srv, "user/codelogin", 1);
			// The server's error text is what the toast shows.
			assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
			assertFalse(UserManager.isLogin());

			((EditText) activity.findViewById(R.id.code_et)).setText(code);
			activity.findViewById(R.id.next_btn).performClick();
			// Two, because the wrong code already produced one codelogin request.
			awaitCalls(srv, "user/codelogin", 2);
			assertTrue(UserManager.isLogin());
			assertEquals("v2001", UserManager.getUserId());
			assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}

	@Test
	public void aNumberOfTheWrongLengthGetsNoCode() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastLoginActivity.class)
					.putExtra("FAST_FROM", "LOGIN_FROM_REGISTER");
			ActivityController<FastLoginActivity> controller = Robolectric.buildActivity(FastLoginActivity.class, intent).setup();
			FastLoginActivity activity = controller.get();

			// a digit short
			((EditText) activity.findViewById(R.id.mobie_et)).setText("1380000000");
			activity.findViewById(R.id.getCode_tv).performClick();
			assertEquals(activity.getString(R.string.login_input_valid_phone), ShadowToast.getTextOfLatestToast());
			// An absent request cannot be awaited, so this waits 500 ms to give one time to arrive
			// before counting.
			Thread.sleep(500);
			assertEquals(0, AccountTestSupport.count(srv, "user/sendcode"));
			// Still clickable because no countdown was started.
			assertTrue(activity.findViewById(R.id.getCode_tv).isClickable());
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}
}
