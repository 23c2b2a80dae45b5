/*
 * Builds a SnapFilterBar with an empty attribute set and calls onFinishInflate by hand, which
 * fills the filter_scroll strip, while a listener keeps the last id and name it hears. Tapping the
 * eleventh child has to report filter id 16 with the filter_pink name and leave only that child's
 * selected box visible.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The filter strip of the one-tap beautify screen, as its layout inflates it: twelve filters, the
 * first selected; a tap selects only the tapped filter and reports its filter id and name.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapFilterBarTest {

    @Test
    public void tapReportsTheFilterAndMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnapFilterBar bar = new SnapFilterBar(activity, Robolectric.buildAttributeSet().build());
        // The bar is not inflated from a layout here, so onFinishInflate is called directly to
        // build the strip's items.
        bar.onFinishInflate();
        final Object[] chosen = new Object[2];
        bar.setOnClickFilterListener(new SnapFilterBar.OnClickFilterListener() {
            @Override
            public void onFilterSelected(int id, String name) {
                chosen[0] = id;
                chosen[1] = name;
            }

            @Override
            public void onFilterReset() {
            }
        });
        LinearLayout strip = (LinearLayout) bar.findViewById(R.id.filter_scroll);
        assertEquals(12, strip.getChildCount());

        // Child index 10 reports filter id 16, so an item's position in the strip is not its
        // filter id.
        strip.getChildAt(10).performClick();

        assertEquals(16, chosen[0]);
        assertEquals(activity.getString(R.string.filter_pink), chosen[1]);
        // Every child is checked: only index 10 shows its selected box, so the first filter's
        // selection has been cleared.
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(i == 10 ? View.VISIBLE : View.GONE,
                    strip.getChildAt(i).findViewById(R.id.selected_box).getVisibility());
        }
    }
}
