/*
 * Moves the preview pager forward one page on click, only while the current index plus one does
 * not exceed the template count, for example from 2 to 3 when there are at least 3 templates.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedNextListener implements View.OnClickListener {
    PuzzleDownloadedNextListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popPager.getCurrentItem() + 1 <= activity.templates.size())
            activity.popPager.setCurrentItem(activity.popPager.getCurrentItem() + 1);
    }

    private final PuzzleDownloadedActivity activity;

}
