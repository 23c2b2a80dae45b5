/*
 * Moves the template preview pager forward by one page.
 */
package com.velbevik.show;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    NextPageClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Moves only while the next index is at most templates.size(): at page 0 with three
        // templates, 1 ≤ 3, so it goes to page 1.
        if (activity.previewPager.getCurrentItem() + 1 <= activity.templates.size()) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() + 1);
        }
    }
}
