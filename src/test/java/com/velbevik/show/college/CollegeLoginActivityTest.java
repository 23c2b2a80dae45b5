/*
 * Covers the sign-in screen and the profile form, which the tests open as CollegeEditActivity. The
 * platform test and the field test run without a server. The last test starts its own LocalServer
 * and stops it in a finally block, since the class has no setup method. After every test, the
 * saved user is logged out. Clicks are followed by idling the main looper or by polling with
 * CollegeMainActivityTest.waitFor, because results and toasts arrive through posted work.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.view.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * Sign-in as the college home opens it for "my page": a platform whose app is missing says so and
 * nobody is signed in; the profile form (first sign-in, or edit) checks its fields and the
 * birthday wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeLoginActivityTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps a user saved by one test out of the next.
        UserConfig.getInstance().logout();
    }

    @Test
    public void platformWithoutItsAppSignsNobodyIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeLoginActivity.class);
        // These extras make the sign-in screen show its login layout.
        intent.putExtra("extra_is_from_personal_to_login", true);
        intent.putExtra("register_from", "user-mine");
        CollegeLoginActivity activity = Robolectric.buildActivity(CollegeLoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());

        activity.findViewById(R.id.login_sina).performClick();
        // Runs the posted work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // No app for that platform is installed in the Robolectric environment, so the share layer
        // reports Share.NOT_INSTALLED, and the activity stays open with nobody signed in.
        assertEquals(Share.NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertFalse(UserConfig.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileFormChecksItsFields() {
        CollegeEditActivity activity = Robolectric.buildActivity(CollegeEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollegeEditActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_layout).getVisibility());

        // With every field empty, the nickname is the check that shows its toast.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());

        // February without a year has 29 days; with 1981 it has 28. No year keeps -1.
        activity.findViewById(R.id.birthday_layout).performClick();
        WheelView month = (WheelView) activity.findViewById(R.id.wheel_month);
        WheelView day = (WheelView) activity.findViewById(R.id.wheel_day);
        WheelView year = (WheelView) activity.findViewById(R.id.wheel_year);
        // Month index 1 is February; the day wheel's adapter is rebuilt whenever month or year
        // changes.
        month.setCurrentItem(1);
        assertEquals(29, day.getAdapter().getItemsCount());
        year.setCurrentItem(2);
        assertEquals(28, day.getAdapter().getItemsCount());
        // Index 0 is the no-year entry.
        year.setCurrentItem(0);
        // Day index 13 is the 14th: the stored month and day are one-based, so indices 1 and 13
        // become 2 and 14.
        day.setCurrentItem(13);
        activity.findViewById(R.id.birthday_confirm).performClick();
        assertEquals(-1, activity.userInfo.getBirdayYear());
        assertEquals(2, activity.userInfo.getBirdayMonth());
        assertEquals(14, activity.userInfo.getBirdayDay());
        // Without a year, the label shows only month-day, and confirming closes the picker.
        assertEquals("2-14", ((TextView) activity.findViewById(R.id.birthday_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.birthday_picker).getVisibility());

        // The skin choice stores the index of the chosen entry.
        activity.findViewById(R.id.skin_layout).performClick();
        ((WheelView) activity.findViewById(R.id.choice_wheel)).setCurrentItem(1);
        // Confirming writes the chosen entry's text into the skin label and hides the picker.
        activity.findViewById(R.id.choice_confirm).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.skin_type_array)[1],
                ((TextView) activity.findViewById(R.id.skin_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.choice_picker).getVisibility() == View.GONE);
    }

    @Test
    public void profileEditSendsTheNicknameWithoutANewAvatar() throws Exception {
        // Only this test needs the server, so it is started here and stopped in finally, even when
        // an assertion fails.
        LocalServer srv = LocalServer.start();
        try {
            UserInfo me = new UserInfo();
            me.setUserId("u1003");
            me.setNickname("Zoe");
            // A saved skin of "2" lets the check below show that the form sends the stored skin
            // back untouched.
            me.setSkin("2");
            UserConfig.getInstance().saveUserInfo(me);
            // the own page's "edit" entry (EditClickListener2)
            final CollegeEditActivity activity = Robolectric.buildActivity(CollegeEditActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CollegeEditActivity.class)).setup().get();
            EditText nickname = (EditText) activity.findViewById(R.id.nickname_edit);
            // The form is prefilled from the saved user.
            assertEquals("Zoe", nickname.getText().toString());

            // another user's nickname is refused by the server
            nickname.setText("Lily");
            activity.findViewById(R.id.submit).performClick();
            // Submitting sends the profile as request 303.
            assertTrue(srv.awaitRequest(303, 5000));
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The refusal comes back asynchronously, so the test polls for the toast; the
                    // screen must stay open after it.
                    return activity.getString(R.string.nickname_already_exist).equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertFalse(activity.isFinishing());

            nickname.setText("Zoey");
            activity.findViewById(R.id.submit).performClick();
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            // lastRequest now holds the second submission, carrying the new nickname and the
            // unchanged skin.
            assertEquals("Zoey", srv.lastRequest(303).param("nickname"));
            assertEquals("2", srv.lastRequest(303).param("skin"));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // On success the new nickname is also stored locally in UserConfig.
            assertEquals("Zoey", UserConfig.getInstance().getUserInfo().getNickname());
        } finally {
            srv.stop();
        }
    }
}
