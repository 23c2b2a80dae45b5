/*
 * Starts LaunchActivity against a LocalServer and checks the whole launch path. The activity must
 * send request 112 within five seconds. The prefetch threads fed by the answer must then set all
 * four valid flags in the Config singleton. They must also leave the background and action
 * pictures in SERVER_DIR.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.LaunchActivity;
import com.velbevik.show.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.LocalServer;

/**
 * On launch the device registers with the server; the pictures in its answer are fetched by the
 * prefetch threads and marked valid in Config.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPrefetchTest {

    @Test
    public void launchFetchesTheServerPicturesAndMarksThemValid() throws Exception {
        // The flags live in a process-wide singleton, so they are cleared first. Otherwise, values
        // left by an earlier test could let the assertions pass without this launch doing
        // anything.
        Config config = Config.getInstance();
        config.setBackgroundValid(false);
        config.setFunctionValid(false);
        config.setActionValid(false);
        config.setModuleValid(false);
        LocalServer srv = LocalServer.start();
        try {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            assertTrue(srv.awaitRequest(112, 5000));
            // Polls up to 200 times, 50 ms apart, about ten seconds in all. Each round idles the
            // main looper so that callbacks posted by the threads run. The loop stops early once
            // all four flags are set.
            for (int i = 0; i < 200 && !(config.getBackgroundValid() && config.getFunctionValid()
                    && config.getActionValid() && config.getModuleValid()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(config.getBackgroundValid());
            assertTrue(config.getFunctionValid());
            assertTrue(config.getActionValid());
            assertTrue(config.getModuleValid());
            assertTrue(new File(Common.SERVER_DIR, MD5Utils.getMD5(config.getBackgroundUrl().getBytes())).isFile());
            assertTrue(new File(Common.SERVER_DIR, MD5Utils.getMD5(config.getActionPictureUrl().getBytes())).isFile());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for
            // later tests.
            srv.stop();
        }
    }
}
