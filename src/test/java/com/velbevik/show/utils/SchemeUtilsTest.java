/*
 * Feeds deep links to SchemeUtils.openScheme on a plain Robolectric activity and checks what it
 * starts or shows. Links with the app scheme and the go path are dispatched by their action
 * parameter: settings, a web view, a user page, or a puzzle mode stored on MyApplication. Another
 * path on the same scheme shows the not_supported toast and still returns true. Links of other
 * schemes, a go link with no query, and a query with no action all return false, so the caller can
 * handle them.
 */
package com.velbevik.show.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.setting.SettingActivity;
import com.velbevik.show.setting.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchemeUtilsTest {

	/**
	 * The prefix shared by the links that get dispatched; each test appends the query after the
	 * question mark.
	 */
	private static final String GO = "velbevik://meikaxiangji.com/go/?";

	@Test
	public void deepLinksOpenTheirScreens() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		assertTrue(SchemeUtils.openScheme(activity, GO + "action=setting"));
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
		// The settings screen is started for a result, with request code 275.
		assertEquals(275, settings.requestCode);

		// title and url arrive URL-encoded
		assertTrue(SchemeUtils.openScheme(activity,
				GO + "action=webview&title=Spring%20looks&url=http%3A%2F%2F127.0.0.1%2Fweb%2Fa.htm&redirect=0"));
		ShadowActivity.IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WebActivity.class.getName(), web.intent.getComponent().getClassName());
		// The extras hold decoded values: %3A and %2F come back as a colon and a slash, and %20 as
		// a space.
		assertEquals("http://127.0.0.1/web/a.htm", web.intent.getStringExtra("url"));
		assertEquals("Spring looks", web.intent.getStringExtra("title"));

		// the puzzle link records the action for the screens that follow
		assertTrue(SchemeUtils.openScheme(activity, GO + "action=pt"));
		// For this action the check is on the application object, where the action type is stored
		// as 5.
		assertEquals(5, ((MyApplication) activity.getApplication()).getActionType());
	}

	@Test
	public void aUserLinkThatAlsoNamesAGroupOpensThatUsersPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The link also carries a gid, but the page opened is the user's page, and the id goes
		// into the college_targetid extra.
		assertTrue(SchemeUtils.openScheme(activity, GO + "action=userinfo&id=u1001&gid=203"));
		ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CollegePersonalActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals("u1001", page.intent.getStringExtra("college_targetid"));
	}

	@Test
	public void unknownAndForeignLinks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// an app link this version cannot follow is answered with a notice
		assertTrue(SchemeUtils.openScheme(activity, "velbevik://meikaxiangji.com/other/?action=pt"));
		assertEquals(activity.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
		// No activity is started for the unsupported path; the notice is its only effect.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// other links are left to the caller
		assertFalse(SchemeUtils.openScheme(activity, "http://127.0.0.1/web/a.htm"));
		// A go link with an empty query is not handled.
		assertFalse(SchemeUtils.openScheme(activity, GO));
		// dispatchAction takes the query on its own; without an action parameter it returns false.
		assertFalse(SchemeUtils.dispatchAction(activity, "gid=5"));
	}
}
