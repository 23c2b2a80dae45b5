/*
 * Opens the about screen under Robolectric and checks its version label and the update check, both
 * the one run on opening and the one from its button. It also checks the popup that copies the
 * account to the clipboard and the button that starts the launch screen again.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.LaunchActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // Runs whatever the activity posted to the main looper during creation, such as the
        // outcome of the opening update check, before any assertion is made.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsVersionAndTellsWhenNoUpdateIsFound() {
        AboutActivity activity = open();
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        // the check made on opening found nothing, so the update tips stay hidden
        assertEquals(View.GONE, activity.findViewById(R.id.about_tip1).getVisibility());

        activity.findViewById(R.id.about_check).performClick();
        // The check answers through the main looper, so the dialog exists only after idling, and
        // checkingUpdate is expected to be cleared by then.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_update), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.checkingUpdate);
    }

    @Test
    public void weixinPopupCopiesTheAccountAndCloses() {
        AboutActivity activity = open();
        activity.findViewById(R.id.about_weixin).performClick();
        assertTrue(activity.weixinPopup.isShowing());

        // The copy button belongs to the popup's own content view, not the activity's layout, so
        // it is looked up there.
        activity.weixinPopup.getContentView().findViewById(R.id.about_weixin_bottom).performClick();

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.about_weixin_num), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(activity.weixinPopup.isShowing());
    }

    @Test
    public void replayIntroStartsTheLaunchScreenAgain() {
        AboutActivity activity = open();
        activity.findViewById(R.id.about_welcome).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
        // getBooleanExtra falls back to false here, so the check fails both when force_first is
        // missing and when it is false.
        assertTrue(started.getBooleanExtra("force_first", false));
    }
}
