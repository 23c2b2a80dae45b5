/*
 * Moves the template preview pager back by one page, stopping at the first page.
 */
package com.velbevik.show;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    PrevPageClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // At page 0 the target would be -1, so the click does nothing.
        if (activity.previewPager.getCurrentItem() - 1 >= 0) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() - 1);
        }
    }
}
