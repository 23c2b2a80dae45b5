/*
 * Opens the settings screen under Robolectric and checks that it shows and writes the shared
 * Config and CameraStore singletons. It also checks that a new mark set by the setting_new extra
 * hides once the about screen is opened, and that a saved sina sign-in is shown and can be removed
 * locally. The singletons keep their state across opens, so a second screen built in the same test
 * reads what the first one wrote. Share's cached instance is cleared before each test.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Share keeps the first Application it is given; each Robolectric test has a new one. */
    @Before
    public void forgetShare() throws Exception {
        // The field is static, so null is passed as the target; renaming it fails every test here
        // with NoSuchFieldException.
        java.lang.reflect.Field instance = Share.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static SettingActivity open(boolean settingNew) {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("setting_new", settingNew))
                .setup().get();
    }

    @Test
    public void everyToggleIsStoredAndReadBack() {
        // Every value is set to false before the screen is built, so it reads a known starting
        // state at setup.
        Config config = Config.getInstance();
        config.setAutoSave(false);
        config.setDirectToCamera(false);
        config.setLoadImage(false);
        config.setAutoPlayVideo(false);
        config.setSystemAlbum(false);
        CameraStore.getInstance().setScale43(false);
        CameraStore.getInstance().setCaptureSlient(false);

        SettingActivity activity = open(false);
        assertFalse(((CheckBox) activity.findViewById(R.id.chkSettingAutoSave)).isChecked());
        // systemAlbum false selects meika_album, and scale43 false selects the 1:1 button.
        assertTrue(((RadioButton) activity.findViewById(R.id.meika_album)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_scale_1_1)).isChecked());

        // Each click flips one value to true: the check boxes toggle from unchecked, and the two
        // radio buttons move the choice from meika_album to mobile_album and from 1:1 to 4:3.
        for (int id : new int[] {R.id.chkSettingAutoSave, R.id.btn_direct_to_camera, R.id.cb_load_without_wifi,
                R.id.cb_auto_play_video, R.id.cb_photo_silent, R.id.mobile_album, R.id.rb_scale_4_3}) {
            activity.findViewById(id).performClick();
        }
        assertTrue(config.isAutoSave());
        assertTrue(config.isDirectToCamera());
        assertTrue(config.isLoadImage());
        assertTrue(config.isRecordLoadSetting());
        assertTrue(config.isAutoPlayVideo());
        assertTrue(config.isSystemAlbum());
        assertTrue(CameraStore.getInstance().getScale43());
        assertTrue(CameraStore.getInstance().getCaptureSlient());

        // A new screen over the same singletons must show every one of these values as checked.
        SettingActivity again = open(false);
        for (int id : new int[] {R.id.chkSettingAutoSave, R.id.btn_direct_to_camera, R.id.cb_load_without_wifi,
                R.id.cb_auto_play_video, R.id.cb_photo_silent, R.id.mobile_album, R.id.rb_scale_4_3}) {
            assertTrue(((android.widget.CompoundButton) again.findViewById(id)).isChecked());
        }
        // Picking the other radio button in each group writes false back.
        again.findViewById(R.id.rb_scale_1_1).performClick();
        again.findViewById(R.id.meika_album).performClick();
        assertFalse(CameraStore.getInstance().getScale43());
        assertFalse(config.isSystemAlbum());
    }

    @Test
    public void newMarkShowsUntilAboutIsOpened() {
        SettingActivity activity = open(true);
        View mark = activity.findViewById(R.id.setting_new);
        // setting_new true in the intent makes the mark visible at setup.
        assertEquals(View.VISIBLE, mark.getVisibility());

        activity.findViewById(R.id.about_layout).performClick();

        // The mark is hidden at the click itself, before any result comes back from the about
        // screen.
        assertEquals(View.GONE, mark.getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AboutActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(276, started.requestCode);
    }

    @Test
    public void boundSinaShowsNicknameAndUnbindsLocally() {
        ShareDataManager data = new ShareDataManager(RuntimeEnvironment.getApplication());
        Bundle auth = new Bundle();
        auth.putString("token", "t-1");
        auth.putString("user", "Lily");
        // Saved before the screen opens, so sina reads as bound at setup, while qzone has nothing
        // saved and shows the bind label.
        data.saveAuthInfo("sina", auth);

        SettingActivity activity = open(false);
        TextView bind = activity.findViewById(R.id.sns_sina_bind);
        TextView name = activity.findViewById(R.id.sns_sina_name);
        assertEquals(activity.getString(R.string.setting_unbind), bind.getText().toString());
        assertEquals("Lily", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(activity.getString(R.string.setting_bind),
                ((TextView) activity.findViewById(R.id.sns_qzone_bind)).getText().toString());

        // With sina bound, the button unbinds: the label switches back, the nickname hides and the
        // saved sign-in is removed.
        bind.performClick();

        assertEquals(activity.getString(R.string.setting_bind), bind.getText().toString());
        assertEquals(View.GONE, name.getVisibility());
        assertFalse(data.isAuthorized("sina"));

        // Binding again goes to the sign-in stand-in, which signs nobody in.
        bind.performClick();
        // Idling runs whatever the bind attempt posted; sina still has no saved sign-in
        // afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(data.isAuthorized("sina"));
        assertEquals(activity.getString(R.string.setting_bind), bind.getText().toString());
    }
}
