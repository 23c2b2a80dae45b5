/*
 * Moves the preview pager back one page, and does nothing on page 0, since 0 minus 1 fails the
 * non-negative check.
 */
package com.velbevik.show;

import android.view.View;

class PrevPageClickListener2 implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ PrevPageClickListener2(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.previewPager.getCurrentItem() - 1 >= 0) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() - 1);
        }
    }
}
