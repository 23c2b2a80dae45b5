/*
 * Exercises the template store against the local server. The grid is filled from the server's
 * template list, one template is downloaded, and the stored record and the activity results are
 * checked. Stores are opened through storeController(), which polls the main looper until the grid
 * has its item, and previews through openPreview(), which clicks the first thumbnail. Downloads
 * run off the main thread, so awaitDownload polls isTemplateDownloaded. Common.promptMobileNetwork
 * is a shared static: one test clears it, and tearDown sets it back to true after every test.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.TemplateDBAdapter;
import com.velbevik.show.server.data.GetTemplatesInfo;
import com.velbevik.show.server.data.GetTemplatesRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.LocalServer;

/**
 * The collage template store as the editor opens it on the cartoon tab (group 102): a downloaded
 * template is recorded under its group id, and a thumbnail tap opens the preview pager whose
 * button downloads the template and then hands it back (result 1 with template_id); the
 * downloaded templates screen previews and hands back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTemplateActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        // Created up front so a download has its target folder.
        new File(Common.TEMPLATE_DIR).mkdirs();
    }

    @After
    public void tearDown() {
        // Reset even when a test never changed it, so every following test starts from true.
        Common.promptMobileNetwork = true;
        srv.stop();
    }

    /** The intent OpenTemplateClickListener sends, on the cartoon tab. */
    private PuzzleTemplateActivity openStore() throws Exception {
        // Returns only the activity; tests that need recreate or teardown use storeController
        // directly.
        return storeController().get();
    }

    private ActivityController<PuzzleTemplateActivity> storeController() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleTemplateActivity.class);
        intent.putExtra("template_id", 1021001);
        intent.putExtra("template_num", 2);
        intent.putExtra("template_type", 1);
        ActivityController<PuzzleTemplateActivity> controller = Robolectric.buildActivity(PuzzleTemplateActivity.class, intent).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.puzzle_template_gridview);
        // The list arrives asynchronously: up to 200 rounds of a 50 ms real sleep plus a looper
        // idle, about 10 s in all, after which exactly one template is required.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getCount());
        return controller;
    }

    /** Taps the first thumbnail; the preview pager makes its page fragment. */
    private static PuzzleTemplateActivity.TemplatePreviewFragment openPreview(PuzzleTemplateActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.puzzle_template_gridview);
        // getView(0, null, grid) inflates a fresh view for position 0 outside the grid, and
        // clicking its image opens the preview.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.template_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview's page fragment is taken as the first fragment in the activity's manager.
        return (PuzzleTemplateActivity.TemplatePreviewFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void awaitDownload(PuzzleTemplateActivity activity, int id) throws Exception {
        // Uses the same bound as storeController: at most 200 rounds of 50 ms before the final
        // assertion.
        for (int i = 0; i < 200 && !activity.isTemplateDownloaded(id); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isTemplateDownloaded(id));
    }

    @Test
    public void downloadFromTheStoreIsRecordedUnderItsGroup() throws Exception {
        // Cleared for this test only; tearDown restores it.
        Common.promptMobileNetwork = false;
        PuzzleTemplateActivity activity = openStore();
        GridView grid = (GridView) activity.findViewById(R.id.puzzle_template_gridview);
        View cell = grid.getAdapter().getView(0, null, grid);

        // The cell's own download button starts the download without opening the preview.
        cell.findViewById(R.id.template_download).performClick();
        awaitDownload(activity, 1021101);

        Cursor cursor = MKDataHelper.queryTemplateById(activity.getContentResolver(), 1021101);
        assertTrue(cursor.moveToFirst());
        // The record's category is the store group the tab opened with, 102.
        assertEquals(102, TemplateDBAdapter.fromCursor(cursor).getCategory());
        cursor.close();
    }

    @Test
    public void thumbnailOpensThePreviewWhoseButtonDownloadsAndUses() throws Exception {
        PuzzleTemplateActivity activity = openStore();
        GridView grid = (GridView) activity.findViewById(R.id.puzzle_template_gridview);
        View cell = grid.getAdapter().getView(0, null, grid);

        // the tap adds the preview; its pager makes the page fragment
        cell.findViewById(R.id.template_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.popView);
        assertTrue(activity.popView.isShown());
        View button = activity.popView.findViewById(R.id.puzzle_template_pop_download);
        assertNotNull(button);

        // The first click downloads; once the template is downloaded, the same button's second
        // click hands it back.
        button.performClick();
        awaitDownload(activity, 1021101);
        button.performClick();

        // The store returns result code 1, with the chosen template_id in the result intent.
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(1021101, shadowOf(activity).getResultIntent().getIntExtra("template_id", -1));

        // the downloaded templates screen (the store's "downloaded" button) previews the same way
        activity.findViewById(R.id.download).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        PuzzleDownloadedActivity downloaded = Robolectric.buildActivity(PuzzleDownloadedActivity.class, next).setup().get();
        GridView list = (GridView) downloaded.findViewById(R.id.puzzle_downloaded_gridview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.template_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the downloaded screen the preview sits inside puzzle_downloaded_pop, and its button
        // id is hair_template_pop_download.
        downloaded.findViewById(R.id.puzzle_downloaded_pop).findViewById(R.id.hair_template_pop_download).performClick();
        assertTrue(downloaded.isFinishing());
        assertEquals(1, shadowOf(downloaded).getResultCode());
        assertEquals(1021101, shadowOf(downloaded).getResultIntent().getIntExtra("template_id", -1));
    }

    /** Recreated (rotation, process death) with a preview page open: it closes with 513, as it says. */
    @Test
    public void aRecreatedStoreWithAPreviewOpenClosesWith513() throws Exception {
        ActivityController<PuzzleTemplateActivity> controller = storeController();
        openPreview(controller.get());

        // After recreate(), controller.get() is the new instance, which finishes at once.
        controller.recreate();

        assertTrue(controller.get().isFinishing());
        assertEquals(513, shadowOf(controller.get()).getResultCode());
        // The recreated activity is torn down explicitly at the end of the test.
        controller.pause().stop().destroy();
    }

    /** The list comes with the groups in another order than the tabs: the preview shows the tab's group, as the grid does. */
    @Test
    public void thePreviewShowsTheTabsGroupWhateverTheListsOrder() throws Exception {
        ActivityController<PuzzleTemplateActivity> controller = storeController();
        // Takes a copy of the fetched list in reverse order and feeds it back as if the server had
        // answered again with code 1.
        List<GetTemplatesInfo> reversed = new ArrayList<GetTemplatesInfo>(controller.get().templates);
        Collections.reverse(reversed);
        GetTemplatesRes reply = new GetTemplatesRes();
        reply.setCode(1);
        reply.setList(reversed);
        // The arguments follow the listener's order: result 200, request code 204, request id 200.
        controller.get().onRequestResult(200, 204, 200, reply);
        shadowOf(Looper.getMainLooper()).idle();

        // The id is still 1021101, the tab's template, even though its position in the list
        // changed.
        assertEquals(1021101, openPreview(controller.get()).templateItem.getId());
        controller.pause().stop().destroy();
    }
}
