/*
 * Rebuilds the template tabs, then reloads the word template data for the tab index held in
 * selectedTab.
 */
package com.velbevik.show;

class RefreshTemplateRunnable implements Runnable {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ RefreshTemplateRunnable(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.updateTabs();
        activity.setWordTemplateData(activity.selectedTab);
    }
}
