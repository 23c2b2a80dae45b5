package com.bralefen.usersdk.qihoo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page's address is the sign-in service's own fixed host: Robolectric's WebView loads nothing, and it is not tested. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QihooLoginActivityTest {

	/** As the sign-in chooser opens it: the back button gives the sign-in up, with RESULT_CANCELED. */
	@Test
	public void backCancelsTheSignIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QihooLoginActivity.class);
		QihooLoginActivity page = Robolectric.buildActivity(QihooLoginActivity.class, intent).setup().get();

		page.findViewById(R.id.back_button).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}
}
