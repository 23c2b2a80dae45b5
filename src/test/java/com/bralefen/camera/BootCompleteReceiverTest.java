/*
 * Feeds a boot-completed broadcast to the boot receiver and checks that it starts the camera
 * service.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralefen.camera.service.BootCompleteReceiver;
import com.bralefen.camera.service.CameraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class BootCompleteReceiverTest {

    @Test
    public void bootStartsTheCameraService() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the recorded starts first means getNextStartedService can only return the one
        // the receiver makes.
        shadowOf(app).clearStartedServices();
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        // Only the component class is compared; the intent's action and extras are not checked.
        assertEquals(CameraService.class.getName(), started.getComponent().getClassName());
    }
}
