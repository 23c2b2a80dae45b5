package com.velbevik.show.mosaic;

/**
 * Runs off the UI thread from initViews: registers the built-in templates, has the template strip
 * built (message 3) and asks the server for its recommended templates.
 */
class InitRunnable implements Runnable {

    final PuzzleActivity activity;

    InitRunnable(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initAssetTemplates();
        activity.uiHandler.sendEmptyMessage(3);
        activity.getPuzzleTemplateList();
    }
}
