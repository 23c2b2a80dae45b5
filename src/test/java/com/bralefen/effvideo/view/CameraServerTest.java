/*
 * Drives MainActivity, opened on its camera tab, against a LocalServer that each test starts and
 * stops itself. Each test sets up the server, opens the tab, and then waits through
 * AccountTestSupport until a given path has been requested and answered and the main looper has
 * run what the answer posted. Only after that does it check the views or BeautyEngine.
 * BeautyEngine is a process-wide singleton that keeps the applied sticker, so the sticker test
 * clears it in its finally block. The pack list file under ResConfig.ROOT_DIR also lives past the
 * test.
 */
package com.bralefen.effvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.bralefen.base.BaseApplication;
import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.res.ResConfig;
import com.bralefen.video.AccountTestSupport;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import server.LocalServer;

/** The camera tab and the camera API: its settings and its sticker packs come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraServerTest {

    @Before
    public void oneFrontCameraAndFreeSpace() {
        new com.bralefen.effvideo.LocalVideoCameraTest().oneFrontCameraAndFreeSpace();
    }

    @After
    public void stopTheMicrophone() {
        new com.bralefen.effvideo.LocalVideoCameraTest().stopTheMicrophone();
    }

    /**
     * Passes key_open_tab "1" to open MainActivity on the camera tab, then advances the paused
     * main looper 1500 ms so that posts delayed during startup run before any view is read.
     */
    private static MainActivity openCameraTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return main;
    }

    /**
     * Waits up to 10 s for a request to path, then while any OkHttp AsyncCall is still on a stack,
     * then idles the main looper.
     */
    private static void await(LocalServer srv, String path) throws Exception {
        AccountTestSupport.awaitReply(srv, path);
    }

    @Test
    public void theServerSettingsShowTheAnniversaryButton() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            // Set before the activity opens, so the config request sent at startup already gets
            // act_tenyears = "1".
            srv.video().setConfig("act_tenyears", "1");
            MainActivity main = openCameraTab();
            // Without this wait the visibility below would still be the state from before the
            // config answer arrived.
            await(srv, "xja/common/configer");
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_fancy).getVisibility());
        } finally {
            srv.stop();
        }
    }

    @Test
    public void theStickerPanelListsTheServersPacksAndOneDownloadsAndApplies() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            MainActivity main = openCameraTab();
            FaceuCategoryTabView panel = (FaceuCategoryTabView) main.findViewById(R.id.faceu_view);
            // Page 1 of the category tabs is the "all" page checked below.
            LocalVideoChooseFaceLayout all = (LocalVideoChooseFaceLayout) panel.pageViews.get(1);
            // The list arrives from the server off the main thread, so a single idle is not
            // enough. This polls up to 200 rounds × 50 ms = 10 s, idling the looper each round,
            // until the adapter holds 7 items.
            for (int i = 0; i < 200 && all.getAdapter().getCount() < 7; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the "all" page lists "none" and the six stickers of the two FaceU categories
            assertEquals(7, all.getAdapter().getCount());
            // Position 1 is the first sticker because position 0 is "none".
            FaceItemBean first = (FaceItemBean) all.getAdapter().getItem(1);
            assertEquals("Cute 1", first.title);
            assertEquals("11", first.cate_cid);

            // a tap asks to download it; confirming downloads the pack and puts the sticker on
            View cell = all.getAdapter().getView(1, null, all);
            all.onItemClick(all, cell, 1, 1);
            // The tap only opens a confirm dialog; the download starts when its positive button is
            // pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The pack path is built from the item's id, for example id 5 waits for
            // "xja/pack/5.zip".
            await(srv, "xja/pack/" + first.id + ".zip");
            // Applying happens after the zip is read, so this polls up to 100 × 50 ms = 5 s.
            // assertSame requires the engine to hold this very bean from the adapter.
            for (int i = 0; i < 100 && BeautyEngine.getInstance().getFaceuItem() != first; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(first, BeautyEngine.getInstance().getFaceuItem());
            assertFalse(first.isDownloading);
            // The unpacked pack must hold a "config" file in the face dir plus getId_ct().
            assertTrue(new File(all.getFaceDir() + first.getId_ct(), "config").isFile());
            // the list is kept for the next start
            assertTrue(new File(ResConfig.ROOT_DIR, "faceu/list.json").isFile());
        } finally {
            // Clears the singleton so the applied sticker does not carry into other tests in the
            // same process.
            BeautyEngine.getInstance().setFaceu(null);
            srv.stop();
        }
    }
}
