/*
 * Moves the preview pager back one page on click and does nothing on the first page, where the
 * current index minus one would be negative.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedPrevListener implements View.OnClickListener {
    PuzzleDownloadedPrevListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popPager.getCurrentItem() - 1 >= 0)
            activity.popPager.setCurrentItem(activity.popPager.getCurrentItem() - 1);
    }

    private final PuzzleDownloadedActivity activity;

}
