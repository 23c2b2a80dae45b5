/*
 * Checks, under Robolectric, both buttons of the guide screen. The first-time flag is set in
 * default shared preferences before the activity is built. Tapping the sample button must start
 * DetectActivity for a result, with the makeupforxiaoka extra and request code 258, and must clear
 * the flag. Tapping the own-picture button must start AlbumActivity with request code 277. Both
 * clicks happen on one activity instance, and each check reads the next queued intent in turn.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.velbevik.show.DetectActivity;
import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class XiaokaGuideActivityTest {

    @Test
    public void eitherChoiceEndsTheFirstTimeGuide() {
        // The flag is written before the activity is built, so the activity's creation sees a
        // first-time user. commit makes the write synchronous, so the value is stored before the
        // next line runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_first_in_makeup", true).commit();
        XiaokaGuideActivity activity = Robolectric.buildActivity(XiaokaGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XiaokaGuideActivity.class)).setup().get();

        activity.findViewById(R.id.xiaoka_guide_03).performClick();
        // getNextStartedActivityForResult takes the oldest recorded intent off the queue. Each
        // click is therefore checked against the intent it caused, and the album intent below is
        // not mixed up with this one.
        ShadowActivity.IntentForResult model = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetectActivity.class.getName(), model.intent.getComponent().getClassName());
        assertTrue(model.intent.getBooleanExtra("makeupforxiaoka", false));
        assertEquals(258, model.requestCode);
        // With true as the default, the check fails if the key was simply removed, so it proves
        // the activity stored false explicitly.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_first_in_makeup", true));

        activity.findViewById(R.id.use_my_pic).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(277, album.requestCode);
    }
}
