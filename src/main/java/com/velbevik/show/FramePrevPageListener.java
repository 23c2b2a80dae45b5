package com.velbevik.show;

import android.view.View;

/**
 * Steps the preview pager back one page. Page 0 stays put.
 */
class FramePrevPageListener implements View.OnClickListener {
    final FrameTemplateActivity activity;

    FramePrevPageListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.previewPager.getCurrentItem() - 1 >= 0) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() - 1);
        }
    }
}
