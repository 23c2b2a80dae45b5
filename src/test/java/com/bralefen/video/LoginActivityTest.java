/*
 * Drives the sign-in screen under Robolectric against a LocalServer started fresh in each test.
 * Each test signs out through UserManager, opens the screen with the IS_FINISH extra, types a
 * phone number and password, and clicks the login button. It then checks the requests the server
 * recorded and the resulting UserManager state. One test follows a successful sign-in until the
 * screen closes with result 103. The other walks through a local refusal, three server refusals
 * and a captcha round. The server is stopped in a finally block, so a failed assertion does not
 * leave it running into the next test.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static com.bralefen.video.AccountTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

	/**
	 * setup() creates, starts and resumes the activity, so its views are ready before the caller
	 * looks any of them up.
	 */
	private static LoginActivity open() {
		// as the preview screen sends it: come back with result 103 once signed in
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("IS_FINISH", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Only sets the two fields without clicking, so a test can check how the login button's
	 * enabled state follows the typed text.
	 */
	private static void type(LoginActivity a, String phone, String pwd) {
		((EditText) a.findViewById(R.id.mobie_et)).setText(phone);
		((EditText) a.findViewById(R.id.pwd_et)).setText(pwd);
	}

	@Test
	public void phoneAndPasswordSignInAndTheScreenCloses() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// Signing out first makes isLogin false at the start, whatever an earlier test in the
			// same process saved.
			UserManager.getInstance().logout();
			LoginActivity activity = open();
			assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
			type(activity, "13800000001", "abc123");
			assertTrue(activity.findViewById(R.id.login_btn).isEnabled());

			activity.findViewById(R.id.login_btn).performClick();
			awaitCalls(srv, "user/login", 1);

			// Both values are read from the first recorded call. The typed 11-digit number reaches
			// the server with +86 added in front, and the password arrives encoded rather than as
			// typed.
			assertEquals("+8613800000001", srv.video().calls().get(0).params.get("mobile"));
			assertEquals(PasswordEncoder.encode("abc123"), srv.video().calls().get(0).params.get("password"));
			assertTrue(UserManager.isLogin());
			assertEquals("v2001", UserManager.getUserId());
			assertEquals("Ava", UserManager.getUser().nickname);
			assertTrue(activity.isFinishing());
			assertEquals(103, shadowOf(activity).getResultCode());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void badInputAndWrongPasswordsThenTheCaptcha() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().logout();
			LoginActivity activity = open();

			// a number that is not 11 digits is refused before anything is sent
			type(activity, "1380000000", "abc123");
			activity.findViewById(R.id.login_btn).performClick();
			assertEquals(activity.getString(R.string.error_login_mobie), ShadowToast.getTextOfLatestToast());
			assertEquals(0, count(srv, "user/login"));

			// three wrong passwords: the server's message each time
			type(activity, "13800000001", "nope12");
			// awaitCalls is given the running total of user/login calls, so the three rounds pass
			// 1, 2 and 3.
			for (int i = 1; i <= 3; i++) {
				activity.findViewById(R.id.login_btn).performClick();
				awaitCalls(srv, "user/login", i);
				assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
			}
			assertFalse(UserManager.isLogin());
			assertEquals(View.GONE, activity.findViewById(R.id.code_layout).getVisibility());

			// now the server wants the captcha: it is asked for (for the same full number) and shown
			type(activity, "13800000001", "abc123");
			// The fourth attempt uses the right password, yet instead of signing in it makes the
			// server's user/captcha request follow the login call, and the captcha layout appears.
			activity.findViewById(R.id.login_btn).performClick();
			awaitCalls(srv, "user/login", 4);
			awaitCalls(srv, "user/captcha", 1);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.code_layout).getVisibility());

			((EditText) activity.findViewById(R.id.code_et)).setText(srv.video().captcha("+8613800000001"));
			// Filling the captcha field with the code the server issued for +8613800000001 keeps
			// the button enabled, and the fifth login call signs in.
			assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
			activity.findViewById(R.id.login_btn).performClick();
			awaitCalls(srv, "user/login", 5);
			assertTrue(UserManager.isLogin());
			assertTrue(activity.isFinishing());
		} finally {
			srv.stop();
		}
	}
}
