/*
 * Exercises the profile editing screen and the nickname screen it opens. After saving user v2001
 * as signed in and syncing the profile through user/info, a test opens the profile with
 * TYPE_FINISH. Its nickname row starts UserModifyInfoActivity. The nickname screen's result intent
 * is handed back to the profile by hand with receiveResult. The right title button then saves
 * through user/modify. An accepted name updates the server and UserManager and finishes the
 * profile with RESULT_OK. A taken name leaves the server's value and the screen as they were. A
 * third test, without a server, recreates the nickname screen and checks that the typed text
 * survives.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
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
public class SetProfileActivityTest {

	/**
	 * setup() runs the full start-up, so the profile's views already show the synced user when
	 * this returns.
	 */
	private static SetProfileActivity open() {
		// as the profile's "edit" button sends it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetProfileActivity.class)
				.putExtra(SetProfileActivity.EXTRA_TYPE, SetProfileActivity.TYPE_FINISH);
		return Robolectric.buildActivity(SetProfileActivity.class, intent).setup().get();
	}

	/** The nickname screen as the profile opens it: the name typed there comes back as its result. */
	private static Intent editName(SetProfileActivity profile, String name) {
		// The row with id code_layout is the one that starts the nickname screen here.
		profile.findViewById(R.id.code_layout).performClick();
		Intent sent = shadowOf(profile).getNextStartedActivity();
		assertEquals(UserModifyInfoActivity.class.getName(), sent.getComponent().getClassName());
		UserModifyInfoActivity edit = Robolectric.buildActivity(UserModifyInfoActivity.class, sent).setup().get();
		// The nickname field starts with the name the profile passed, Ava from the synced user.
		assertEquals("Ava", ((EditText) edit.findViewById(R.id.nickname_edit)).getText().toString());
		((EditText) edit.findViewById(R.id.nickname_edit)).setText(name);
		// The left title button confirms the edit: the nickname screen finishes with RESULT_OK,
		// and its result intent carries the new name.
		edit.findViewById(R.id.titlebar_left).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		return shadowOf(edit).getResultIntent();
	}

	@Test
	public void aNewNicknameIsSaved() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			// syncUser loads the profile from user/info. The test waits for that call so the
			// profile screen opens already showing Ava.
			UserManager.getInstance().syncUser();
			awaitCalls(srv, "user/info", 1);

			SetProfileActivity profile = open();
			assertEquals("Ava", ((TextView) profile.findViewById(R.id.nickname_tv)).getText().toString());
			Intent result = editName(profile, "Ava Two");
			// The request intent is rebuilt to name UserModifyInfoActivity. The displayed nickname
			// changes at once, before anything is saved.
			shadowOf(profile).receiveResult(new Intent(profile, UserModifyInfoActivity.class), Activity.RESULT_OK, result);
			assertEquals("Ava Two", ((TextView) profile.findViewById(R.id.nickname_tv)).getText().toString());

			profile.findViewById(R.id.titlebar_right).performClick();
			awaitCalls(srv, "user/modify", 1);
			// After user/modify, both the server's profile and the UserManager copy hold the new
			// name.
			assertEquals("Ava Two", srv.video().profile("v2001").get("nickname").getAsString());
			assertEquals("Ava Two", UserManager.getUser().nickname);
			assertEquals(profile.getString(R.string.prof_op_success), ShadowToast.getTextOfLatestToast());
			assertTrue(profile.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void aTakenNicknameIsRefusedAndTheScreenStays() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			UserManager.getInstance().syncUser();
			awaitCalls(srv, "user/info", 1);

			SetProfileActivity profile = open();
			Intent result = editName(profile, "Ben");
			shadowOf(profile).receiveResult(new Intent(profile, UserModifyInfoActivity.class), Activity.RESULT_OK, result);
			profile.findViewById(R.id.titlebar_right).performClick();
			awaitCalls(srv, "user/modify", 1);
			assertEquals("nickname taken", ShadowToast.getTextOfLatestToast());
			// The server answers that the name is taken, so v2001 keeps Ava and the profile screen
			// does not finish.
			assertEquals("Ava", srv.video().profile("v2001").get("nickname").getAsString());
			assertFalse(profile.isFinishing());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void theNicknameScreenStaysOpenWhenTurned() {
		// as the profile's nickname row sends it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserModifyInfoActivity.class)
				.putExtra(UserModifyInfoActivity.KEY_TYPE, 1).putExtra(UserModifyInfoActivity.KEY_TEMP, "Ava");
		ActivityController<UserModifyInfoActivity> controller = Robolectric.buildActivity(UserModifyInfoActivity.class, intent).setup();
		UserModifyInfoActivity before = controller.get();
		((EditText) before.findViewById(R.id.nickname_edit)).setText("Ava Two");

		// recreate runs a configuration change on the nickname screen. The new instance must stay
		// open and show the typed text, not the Ava passed in KEY_TEMP.
		controller.recreate();
		assertFalse(before.isFinishing());
		assertFalse(controller.get().isFinishing());
		assertEquals("Ava Two", ((EditText) controller.get().findViewById(R.id.nickname_edit)).getText().toString());
		// This test has no finally block, so the screen is torn down here.
		controller.pause().stop().destroy();
	}
}
