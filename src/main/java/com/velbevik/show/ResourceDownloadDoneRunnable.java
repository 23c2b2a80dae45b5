/*
 * UI-thread callback that ResourceDownloadThread posts once the resource file is cached. It
 * dismisses the progress indicator and then passes the path, section, key and label to
 * applyDownloadedResource.
 */
package com.velbevik.show;

class ResourceDownloadDoneRunnable implements Runnable {
    final ResourceDownloadThread thread;
    private final String path;
    private final String section;
    private final String key;
    private final String label;

    ResourceDownloadDoneRunnable(ResourceDownloadThread thread,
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
        thread.activity.applyDownloadedResource(path, section, key, label);
    }
}
