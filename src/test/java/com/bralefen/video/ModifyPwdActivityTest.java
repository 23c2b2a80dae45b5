/*
 * Checks the change-password screen against a LocalServer, with user v2001 saved as signed in. The
 * type helper fills the current, new and repeated new password fields and clicks next. The test
 * runs three rounds on one activity. A mismatch between the two new passwords is refused locally.
 * A wrong current password brings back the server's message. The right one changes the encoded
 * password the server stores.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
public class ModifyPwdActivityTest {

	/**
	 * Clicks next as well as filling the fields, so each call is one complete attempt.
	 */
	private static void type(ModifyPwdActivity a, String old, String pwd, String again) {
		((EditText) a.findViewById(R.id.old_pwd_et)).setText(old);
		((EditText) a.findViewById(R.id.new_pwd_et)).setText(pwd);
		((EditText) a.findViewById(R.id.new_pwd_again_et)).setText(again);
		a.findViewById(R.id.next_btn).performClick();
	}

	private static void settle(LocalServer srv) throws Exception {
		AccountTestSupport.awaitReply(srv, "user/modifypwd");
	}

	@Test
	public void passwordIsChangedOnTheServer() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class);
			ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();

			// the two new passwords must be the same: nothing is sent
			type(activity, "abc123", "newpass9", "newpass8");
			assertEquals(activity.getString(R.string.pwd_must_same), ShadowToast.getTextOfLatestToast());
			// An empty call list shows that the mismatch check runs before any request is made.
			assertTrue(srv.video().calls().isEmpty());

			// a wrong current password: the server's message
			type(activity, "wrong1", "newpass9", "newpass9");
			settle(srv);
			assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

			type(activity, "abc123", "newpass9", "newpass9");
			String success = activity.getString(R.string.pwd_modify_success);
			// Polls up to 100 times, 50 ms apart (about five seconds at most), idling the main
			// looper each time so the success toast can be posted. If the toast never shows, the
			// assertion after the loop still fails.
			for (int i = 0; i < 100 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(activity.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
			assertEquals(PasswordEncoder.encode("newpass9"), srv.video().password("v2001"));
			// Index 1 is the second recorded call, the successful change. The mismatch sent
			// nothing, and the wrong password was call 0.
			assertEquals("N", srv.video().calls().get(1).params.get("iswhitelist"));
		} finally {
			srv.stop();
		}
	}
}
