package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.crypto.PasswordEncoder;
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

/** Forgot password, as the sign-in screen opens it: a code goes to the number typed, then the new password is set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ForgetPwdActivityTest {

	@Test
	public void aCodeIsSentToTheNumberAndTheNewPasswordIsSet() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class);
			ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup();
			ForgetPwdActivity activity = controller.get();
			// Cleo's number as typed, without the country code
			((EditText) activity.findViewById(R.id.mobie_et)).setText("13800000003");
			activity.findViewById(R.id.getCode_tv).performClick();
			awaitCalls(srv, "user/sendcode", 1);
			assertEquals(activity.getString(R.string.sms_code_send_ok_text), ShadowToast.getTextOfLatestToast());

			((EditText) activity.findViewById(R.id.code_et)).setText(srv.video().smsCode("+8613800000003"));
			((EditText) activity.findViewById(R.id.pwd_et)).setText("newpass9");
			activity.findViewById(R.id.next_btn).performClick();
			awaitCalls(srv, "user/resetpwd", 1);
			assertEquals(activity.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
			assertEquals(PasswordEncoder.encode("newpass9"), srv.video().password("v2003"));
			assertTrue(activity.isFinishing());
			// Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
			controller.pause().stop().destroy();
		} finally {
			srv.stop();
		}
	}
}
