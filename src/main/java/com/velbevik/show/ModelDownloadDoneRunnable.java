/*
 * UI-thread callback that ModelDownloadThread posts once the model file is on disk. It dismisses
 * the progress indicator and then passes the file path, section, key and label to
 * applyDownloadedModel.
 */
package com.velbevik.show;

class ModelDownloadDoneRunnable implements Runnable {
    final ModelDownloadThread thread;
    private final String path;
    private final String section;
    private final String key;
    private final String label;

    ModelDownloadDoneRunnable(ModelDownloadThread thread,
                              String path, String section,
                              String key, String label) {
        this.thread = thread;
        this.path = path;
        this.section = section;
        this.key = key;
        this.label = label;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
        thread.activity.applyDownloadedModel(path, section, key, label);
    }
}
