package com.velbevik.show;

/**
 * Rebuilds the tabs, then shows the selected tab's frames.
 */
class FrameTemplateDataRunnable implements Runnable {
    final FrameTemplateActivity activity;

    FrameTemplateDataRunnable(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTabs();
        activity.setFrameTemplateData(activity.selectedTab);
    }
}
