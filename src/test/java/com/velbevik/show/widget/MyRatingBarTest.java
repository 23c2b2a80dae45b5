package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The star bar of a course's feedback: a score shows whole and half stars, and a tap on a star
 * sets that many stars.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRatingBarTest {

    private static int star(MyRatingBar bar, int i) {
        return shadowOf(bar.stars[i].getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scoreShowsHalfStarsAndTapsSetWholeStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRatingBar bar = new MyRatingBar(activity);

        bar.setRating(3.5f);
        assertEquals(R.drawable.small_star_full, star(bar, 2));
        assertEquals(R.drawable.small_star_half, star(bar, 3));
        assertEquals(R.drawable.transparent, star(bar, 4));

        bar.stars[1].performClick();
        assertEquals(2f, bar.getRating(), 0f);
        assertEquals(R.drawable.small_star_full, star(bar, 1));
        assertEquals(R.drawable.transparent, star(bar, 2));
    }
}
