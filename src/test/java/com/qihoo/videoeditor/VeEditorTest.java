/*
 * Exercises VideoEditorActivity over a recorded clip. The control container swaps between the tab
 * view and a tool's view. A filter picked from the list becomes a Filter edit. A portrait clip's
 * layout settles to an even size that fits its box. The sticker list fills from the local server.
 * With no clip, the screen finishes as cancelled. State passes through the shared ActionManager,
 * which VeClips.clip releases at the start of each test.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.activities.VideoCoverActivity;
import com.qihoo.videoeditor.activities.VideoEditorActivity;
import com.qihoo.videoeditor.data.FilterActionData;
import com.qihoo.videoeditor.views.EditorTabView;
import com.qihoo.videoeditor.views.FilterControlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import server.LocalServer;

/** Editor: a tab opens its tool (the tab click reaches the editor), a picked filter becomes an edit, back returns to the tabs, next opens the cover. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filterTabRecordsTheFilterAndNextOpensCover() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        VideoEditorActivity a = Robolectric.buildActivity(VideoEditorActivity.class, new Intent()).setup().get();
        ViewGroup container = (ViewGroup) a.findViewById(R.id.ly_control_container);
        // Before any tab is clicked, the container's first child is the tab view.
        assertTrue(container.getChildAt(0) instanceof EditorTabView);

        a.findViewById(R.id.ly_filter_tab_item).performClick();
        assertTrue(container.getChildAt(0) instanceof FilterControlView);
        // a tool open: the bar's idle buttons show no word
        assertEquals("", words(a.findViewById(R.id.ly_back)) + words(a.findViewById(R.id.ly_done)));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_filter);
        // Lays the list out at 1000 by 200 pixels so its view holders exist.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs work that the click posted before the Filter edit is read.
        shadowOf(Looper.getMainLooper()).idle();
        FilterActionData filter = (FilterActionData) ActionManager.getInstance().getAction(ActionType.Filter).getData();
        assertEquals("mlp_nature", filter.getAssetName());

        // Back closes the open tool and restores the tabs instead of finishing the activity.
        a.onBackPressed();
        assertTrue(container.getChildAt(0) instanceof EditorTabView);
        a.findViewById(R.id.ly_done).performClick();
        assertEquals(VideoCoverActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Gathers the visible text under v depth first. A view that is not visible contributes ""
     * along with its whole subtree, a TextView contributes its text, and a group joins its
     * children's text in order. For example, a button whose label is hidden and whose icon is
     * visible yields "".
     */
    private static String words(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += words(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void aPortraitRecordingSettlesTheLayout() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "rec.mp4", 3000, 720, 1280);
        VeClips.clip(video, 0, 3000, 720, 1280);
        VideoEditorActivity a = Robolectric.buildActivity(VideoEditorActivity.class, new Intent()).setup().get();
        // a layout pass that never settles keeps the main looper busy
        for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Runs one posted task per pass. The 200-pass cap ends the loop if layout keeps
            // re-posting, and the layout assertions below then fail instead of the test hanging.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View surface = a.findViewById(R.id.video_view);
        View box = a.findViewById(R.id.ly_video_view);
        assertFalse(surface.isLayoutRequested());
        // the clip fits its box: full height, the width to the clip's ratio, both even
        assertEquals(box.getHeight() - box.getHeight() % 2, surface.getHeight());
        // Example: a box 1001 pixels high gives a surface height of 1000. The width is then 1000 *
        // 720 / 1280 = 562 by integer division, and the delta of 2 absorbs rounding to an even
        // number.
        assertEquals(surface.getHeight() * 720 / 1280, surface.getWidth(), 2);
    }

    @Test
    public void theStickerTabListsTheServersStickers() throws Exception {
        // The server starts on a default port and is stopped in finally even if an assertion
        // fails.
        LocalServer srv = LocalServer.start();
        try {
            File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
            VeClips.clip(video, 0, 5000, 64, 48);
            VideoEditorActivity a = Robolectric.buildActivity(VideoEditorActivity.class, new Intent()).setup().get();
            a.findViewById(R.id.ly_sticker_tab_item).performClick();
            RecyclerView list = (RecyclerView) a.findViewById(R.id.list_sticker);
            // Polls up to 100 times at 50 ms, about 5 s. It stops once the list holds two items,
            // meaning at least one sticker has arrived after the fixed first entry.
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // "none" and the server's stickers
            assertEquals(1 + srv.video().chartlets(), list.getAdapter().getItemCount());
        } finally {
            srv.stop();
        }
    }

    @Test
    public void withoutAClipTheEditorClosesAsCancelled() {
        ActionManager.release();
        // Only create() is called. With no clipping edit the activity is already finishing after
        // onCreate, so the later lifecycle steps are not needed.
        VideoEditorActivity a = Robolectric.buildActivity(VideoEditorActivity.class, new Intent()).create().get();
        assertTrue(a.isFinishing());
        // the clipping screen stays open for another try only on a cancel
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
