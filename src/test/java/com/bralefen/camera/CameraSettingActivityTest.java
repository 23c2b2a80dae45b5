/*
 * Opens the camera settings screen, flips the mute and watermark switches, and checks both the
 * switch image drawn and the value stored in the camera_settings preferences; then reopens the
 * screen to see the stored mute value come back and flips it off again.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraSettingActivity;
import com.velbevik.show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera settings: each switch flips, shows its state and is kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraSettingActivityTest {

    /**
     * Returns the resource id the view's current drawable was built from, so a switch's on or off
     * image can be compared by id.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The settings are loaded once per process; each test here is a new process's start. */
    @Before
    public void freshProcess() throws Exception {
        // Sets the preference manager's static settings field to null, so the screen opened by the
        // test loads its settings anew instead of reusing those from an earlier test.
        java.lang.reflect.Field loaded = com.qihoo.preference.PreferencesManager.class.getDeclaredField("settings");
        loaded.setAccessible(true);
        loaded.set(null, null);
    }

    @Test
    public void muteAndWatermarkSwitchesToggleAndPersist() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CameraSettingActivity.class);
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        ImageView mute = (ImageView) screen.findViewById(R.id.setting_switch_mute);
        ImageView watermark = (ImageView) screen.findViewById(R.id.setting_switch_watermark);
        // Defaults on a fresh start: mute off, watermark on.
        assertEquals(R.drawable.setting_btn_switch_off, shown(mute));
        assertEquals(R.drawable.setting_btn_switch_on, shown(watermark));

        mute.performClick();
        watermark.performClick();
        assertEquals(R.drawable.setting_btn_switch_on, shown(mute));
        assertEquals(R.drawable.setting_btn_switch_off, shown(watermark));
        // The fallbacks passed to getBoolean are the opposite of the expected values, so these
        // assertions pass only if the value was actually written.
        assertTrue(app.getSharedPreferences("camera_settings", Context.MODE_PRIVATE).getBoolean("isMuteDeprecated", false));
        assertFalse(app.getSharedPreferences("camera_settings", Context.MODE_PRIVATE).getBoolean("isWaterMark", true));

        // A second screen built from the same intent reads the stored mute value, so its switch
        // starts on.
        CameraSettingActivity again = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        assertEquals(R.drawable.setting_btn_switch_on, shown((ImageView) again.findViewById(R.id.setting_switch_mute)));

        mute = (ImageView) again.findViewById(R.id.setting_switch_mute);
        mute.performClick();
        assertEquals(R.drawable.setting_btn_switch_off, shown(mute));
        assertFalse(app.getSharedPreferences("camera_settings", Context.MODE_PRIVATE).getBoolean("isMuteDeprecated", true));
    }
}
