/*
 * Saves one built-in and one downloaded template record through MKDataHelper, then builds the
 * downloaded-templates screen and checks what its templates list holds. The second test opens a
 * preview from the grid and recreates the activity through its controller. It then checks that the
 * recreated instance finishes with result code 513.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.velbevik.show.R;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The collage store's downloaded list, opened as its "Downloaded" tab opens it: the templates that
 * came with the app are not in it (nothing to delete there), a downloaded one is.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDownloadedActivityTest {

    /**
     * Built-in records get an asset-relative folder and the asset flag, while downloaded ones get
     * one folder per id under /sdcard/templates. The id also serves as the download date, so a
     * larger id reads as a later download.
     */
    private static TemplateInfo template(int id, boolean builtIn) {
        TemplateInfo t = new TemplateInfo();
        t.setId(id);
        t.setLocalDir(builtIn ? "puzzle/simple/2/" : "/sdcard/templates/" + id + "/");
        t.setThumbUrl("http://127.0.0.1:1/thumb/" + id + ".jpg");
        t.setAsset(builtIn);
        t.setDateDownloaded(id);
        return t;
    }

    @Test
    public void listsTheDownloadedTemplatesOnly() {
        MKDataHelper.saveTemplate(RuntimeEnvironment.getApplication().getContentResolver(), template(1011002, true));
        MKDataHelper.saveTemplate(RuntimeEnvironment.getApplication().getContentResolver(), template(2001, false));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleDownloadedActivity.class);
        intent.putExtra("template_num", 2);
        // The built-in template is also named as the current one, and still only 2001 is expected
        // in the list.
        intent.putExtra("template_id", 1011002);
        PuzzleDownloadedActivity activity = Robolectric.buildActivity(PuzzleDownloadedActivity.class, intent).setup().get();

        // The built-in record is left out, so exactly the one downloaded record remains.
        assertEquals(1, activity.templates.size());
        assertEquals(2001, activity.templates.get(0).getId());
    }

    /** Recreated (rotation, process death) with a preview page open: it closes with 513, as it says. */
    @Test
    public void aRecreatedScreenWithAPreviewOpenClosesWith513() {
        MKDataHelper.saveTemplate(RuntimeEnvironment.getApplication().getContentResolver(), template(2002, false));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleDownloadedActivity.class);
        intent.putExtra("template_num", 2);
        ActivityController<PuzzleDownloadedActivity> controller =
                Robolectric.buildActivity(PuzzleDownloadedActivity.class, intent).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.puzzle_downloaded_gridview);
        // The click goes to the image of the first grid child; the preview fragment appears only
        // once the main looper is idled.
        grid.getChildAt(0).findViewById(R.id.template_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().getSupportFragmentManager().getFragments().isEmpty());

        // recreate() destroys this instance and builds a new one from its saved state, so
        // controller.get() now returns the new activity.
        controller.recreate();

        assertTrue(controller.get().isFinishing());
        // The result code is read from the new instance, which finishes straight away.
        assertEquals(513, shadowOf(controller.get()).getResultCode());
    }
}
