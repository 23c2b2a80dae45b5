/*
 * Builds the collage picker with or without a path_for_puzzle extra and checks its selection
 * strip, its count label, and the intent its Start button sends. The second test empties the strip
 * and checks that Start then only shows the select_tip toast. It then adds more photos through
 * onPhotoSelected than the strip may hold.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The collage picker as the home screen opens it after "use in a collage": the saved picture is
 * picked already, Start hands the paths to the collage editor; photos can be taken out again and
 * an empty pick only shows the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectActivityTest {

    /**
     * A null path leaves the extra off. The looper is idled so work posted during setup runs
     * before the caller inspects any views.
     */
    private PuzzleSelectActivity open(String pathForPuzzle) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleSelectActivity.class);
        if (pathForPuzzle != null) {
            intent.putExtra("path_for_puzzle", pathForPuzzle);
        }
        final PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void savedPictureIsPickedAndStartOpensTheCollage() {
        final PuzzleSelectActivity activity = open("/sdcard/saved/photo1.jpg");

        // The passed path becomes the single strip item, and the label counts it against the
        // limit.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.puzzle_select_list)).getChildCount());
        assertEquals("1/4 selected",
                ((TextView) activity.findViewById(R.id.puzzle_select_count)).getText().toString());
        activity.findViewById(R.id.puzzle_select_start).performClick();

        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        // The strip's paths travel as selected_item_paths, the same extra the PuzzleActivity tests
        // pass to the editor.
        assertArrayEquals(new String[] { "/sdcard/saved/photo1.jpg" },
                next.getStringArrayExtra("selected_item_paths"));
    }

    @Test
    public void removedAndTooManyPhotosAreRefused() {
        final PuzzleSelectActivity activity = open("/sdcard/saved/photo1.jpg");
        final ViewGroup strip = (ViewGroup) activity.findViewById(R.id.puzzle_select_list);

        // Each strip item carries its own remove button.
        strip.getChildAt(0).findViewById(R.id.puzzle_select_item_remove).performClick();
        assertEquals(0, strip.getChildCount());
        activity.findViewById(R.id.puzzle_select_start).performClick();
        // With nothing picked, Start starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.select_tip), ShadowToast.getTextOfLatestToast());

        // Five picks into an empty strip must leave exactly MAX_COUNT items, so any pick past the
        // limit is dropped.
        for (int i = 0; i < 5; i++) {
            activity.onPhotoSelected("/sdcard/p" + i + ".jpg");
        }
        assertEquals(PuzzleSelectActivity.MAX_COUNT, strip.getChildCount());
    }
}
