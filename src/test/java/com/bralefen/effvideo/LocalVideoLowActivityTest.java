package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.Looper;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The low-end recorder: the camera with the control layer, without effects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalVideoLowActivityTest {

    @Test
    public void showsTheBackCameraAndTellsThatEffectsAreNotSupported() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        LocalVideoLowActivity low = Robolectric.buildActivity(LocalVideoLowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        // no front camera: the back one is shown, with the control layer over it
        assertNotNull(low.cameraPreview.getCamera());
        assertTrue(!low.cameraPreview.isFrontFacing());
        assertTrue(low.findViewById(R.id.btn_record).isShown());

        // stickers are not offered on this device
        low.findViewById(R.id.btn_faceu).performClick();
        assertEquals(low.getString(R.string.device_not_supported_tips), ShadowToast.getTextOfLatestToast());
    }
}
