/*
 * Drives the share sheet widget end to end in one test. A real PNG is written to the host
 * activity's cache, and the widget is set as content in photo mode with that file as its image
 * parameter. Its grid is then measured and laid out by hand so the cells exist, and `cell` finds
 * them by label. A click on a target whose app is absent only shows a toast. A click on Weibo
 * starts that target's activity, which is built from the captured intent so that its result dialog
 * appears.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.widget.ShareTipDialog;
import com.bralefen.widget.ShareWidget;
import com.qihoo.share.weibo.WeiboBaseActivity;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The share sheet: a tap on a target shares the picture through that target's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class ShareSheetTest {

    /**
     * Scans only the grid's current children, so it finds cells only after a measure and layout
     * pass, and returns null when no laid-out cell carries the label. contentEquals compares
     * against the CharSequence the TextView holds, so styled text matches too.
     */
    private static View cell(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView name = (TextView) child.findViewById(R.id.tv_share_name);
            if (label.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void pickingWeiboSharesThePhotoAndShowsTheOutcome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 bitmap compressed to PNG gives the share parameter a readable image file
            // rather than a bare path.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareWidget sheet = new ShareWidget(host);
        host.setContentView(sheet);
        sheet.setPhotoMode(true);
        sheet.setImageShareParam(ShareWidget.createImageParam(photo.getPath()));
        // Runs the work the widget has queued on the main looper before the grid is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) sheet.findViewById(R.id.rv_share);
        // Measuring and laying out by hand gives the grid a 480 px width and at most 800 px
        // height, so it binds its cells before cell() looks for them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 800);
        // photo mode: no timeline, feed or copy-link cell
        assertEquals(null, cell(grid, "Timeline"));

        // WeChat is not installed: the sheet says so and sends nothing
        cell(grid, "WeChat").performClick();
        assertEquals("The app is not installed or too old", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the intent it returns, so checking for null here also
        // ensures the next one read below comes from the Weibo click.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // Weibo takes the picture to its share screen, whose answer the sheet shows
        cell(grid, "Weibo").performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WeiboBaseActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent runs the screen the click asked for;
        // idling afterwards lets its result reach the sheet and show the dialog.
        Robolectric.buildActivity(WeiboBaseActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ShareTipDialog);
        assertTrue(tip.isShowing());
    }
}
