/*
 * Registers a number on the set-password screen, which gets the number from its mobile extra
 * rather than from a typed field. The test asks for an SMS code and checks the sendcode
 * parameters. It then fills in the password and the code the server issued and waits for
 * user/register. Finally it checks that the new user is signed in, that the server holds its
 * encoded password, and that MainActivity is started next.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.MainActivity;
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
public class SetPwdActivityTest {

	@Test
	public void theNumberIsRegisteredWithThePasswordAndTheSmsCode() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// Signing out first means the user id checked later can only come from this
			// registration.
			UserManager.getInstance().logout();
			// the screen is started with the number to register in the "mobile" extra
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class)
					.putExtra("mobile", "+8613900000007");
			ActivityController<SetPwdActivity> controller = Robolectric.buildActivity(SetPwdActivity.class, intent).setup();
			SetPwdActivity activity = controller.get();

			activity.findViewById(R.id.getCode_tv).performClick();
			awaitCalls(srv, "user/sendcode", 1);
			// The number reaches the server exactly as given in the extra, +86 prefix included.
			assertEquals("+8613900000007", srv.video().calls().get(0).params.get("mobile"));
			assertEquals("reg", srv.video().calls().get(0).params.get("type"));
			assertEquals(activity.getString(R.string.sms_code_send_ok_text), ShadowToast.getTextOfLatestToast());

			((EditText) activity.findViewById(R.id.pwd_et)).setText("pass77");
			((EditText) activity.findViewById(R.id.code_et)).setText(srv.video().smsCode("+8613900000007"));
			activity.findViewById(R.id.next_btn).performClick();
			awaitCalls(srv, "user/register", 1);

			String userId = srv.video().userOf("+8613900000007");
			assertEquals(userId, UserManager.getUserId());
			assertEquals(PasswordEncoder.encode("pass77"), srv.video().password(userId));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The registration screen starts profile setup, but this screen goes straight to
			// MainActivity.
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}
}
