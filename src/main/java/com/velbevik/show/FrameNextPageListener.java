package com.velbevik.show;

import android.view.View;

/**
 * Steps the preview pager forward one page, up to the last item of the selected tab.
 */
class FrameNextPageListener implements View.OnClickListener {
    final FrameTemplateActivity activity;

    FrameNextPageListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.previewPager.getCurrentItem() + 1 < activity.templateLists.get(activity.selectedTab).getItems().size()) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() + 1);
        }
    }
}
