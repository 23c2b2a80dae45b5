/*
 * Covers the two SMS-code screens, registration and forgotten password, each driven through an
 * ActivityController against a LocalServer. Each test enters a number, asks for a code and checks
 * the type sent with user/sendcode. It then reads the issued code back from the server with
 * smsCode and fills it in. Local checks come first and are shown to send nothing. The accepted
 * request is then awaited and its effect checked on the server's stored password. For registration
 * it is also checked on UserManager and on the screen started next. Each test destroys its
 * activity before stopping the server.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static com.bralefen.video.AccountTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RegisterActivityTest {

	/**
	 * Takes a plain Activity, so the same helper fills fields on both screens.
	 */
	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aNumberIsRegisteredWithTheSmsCode() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().logout();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
			ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
			RegisterActivity activity = controller.get();

			set(activity, R.id.mobie_et, "13900000009");
			activity.findViewById(R.id.getCode_tv).performClick();
			awaitCalls(srv, "user/sendcode", 1);
			// The registration screen sends type reg, while the forgotten-password screen below
			// sends forgot.
			assertEquals("reg", srv.video().calls().get(0).params.get("type"));
			assertEquals(activity.getString(R.string.sms_code_send_ok_text), ShadowToast.getTextOfLatestToast());

			// checks before anything is sent: the password length, the terms
			set(activity, R.id.code_et, srv.video().smsCode("+8613900000009"));
			set(activity, R.id.pwd_et, "abc");
			// A three-character password is refused with the minimum-length message, while the
			// terms box is still checked.
			activity.findViewById(R.id.next_btn).performClick();
			assertEquals(activity.getString(R.string.pwd_length_at_least), ShadowToast.getTextOfLatestToast());
			set(activity, R.id.pwd_et, "pass99");
			((CheckBox) activity.findViewById(R.id.cb_select)).setChecked(false);
			activity.findViewById(R.id.next_btn).performClick();
			assertEquals(activity.getString(R.string.pls_check_on_ts), ShadowToast.getTextOfLatestToast());
			// Neither refusal reached the server, so the user/register count is still 0.
			assertEquals(0, count(srv, "user/register"));

			((CheckBox) activity.findViewById(R.id.cb_select)).setChecked(true);
			activity.findViewById(R.id.next_btn).performClick();
			awaitCalls(srv, "user/register", 1);

			// userOf gives the id the server assigned to the new number, and the signed-in user
			// must be that id.
			String userId = srv.video().userOf("+8613900000009");
			assertEquals(userId, UserManager.getUserId());
			assertEquals(PasswordEncoder.encode("pass99"), srv.video().password(userId));
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(SetProfileActivity.class.getName(), next.getComponent().getClassName());
			// After registering, the profile setup screen is started with TYPE_START_MAIN as its
			// type extra.
			assertEquals(SetProfileActivity.TYPE_START_MAIN, next.getIntExtra(SetProfileActivity.EXTRA_TYPE, -1));
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}

	@Test
	public void aForgottenPasswordIsSetWithTheSmsCode() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class);
			ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup();
			ForgetPwdActivity activity = controller.get();

			set(activity, R.id.mobie_et, "+8613800000001");
			// The number here is typed with its +86 prefix already, the same form the code is
			// later read back with.
			activity.findViewById(R.id.getCode_tv).performClick();
			awaitCalls(srv, "user/sendcode", 1);
			assertEquals("forgot", srv.video().calls().get(0).params.get("type"));

			// a wrong code: the server's message, the password stays
			set(activity, R.id.code_et, "000000".equals(srv.video().smsCode("+8613800000001")) ? "111111" : "000000");
			set(activity, R.id.pwd_et, "newpw77");
			// The wrong code is picked to differ from the issued one: if the server issued 000000,
			// the test sends 111111, otherwise it sends 000000.
			activity.findViewById(R.id.next_btn).performClick();
			awaitCalls(srv, "user/resetpwd", 1);
			assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
			// The stored password is still the encoding of abc123, the one v2001 has on the server
			// before this test.
			assertEquals(PasswordEncoder.encode("abc123"), srv.video().password("v2001"));

			set(activity, R.id.code_et, srv.video().smsCode("+8613800000001"));
			activity.findViewById(R.id.next_btn).performClick();
			// The running total is 2, because the rejected attempt is counted too.
			awaitCalls(srv, "user/resetpwd", 2);
			assertEquals(activity.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
			assertEquals(PasswordEncoder.encode("newpw77"), srv.video().password("v2001"));
			assertTrue(activity.isFinishing());
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}
}
