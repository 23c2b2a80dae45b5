/*
 * UI-thread callback that BitmapDownloadThread posts once a bitmap has been decoded. It closes the
 * activity's progress indicator and then hands the bitmap, with its section, key and label, to
 * applyDownloadedBitmap.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class BitmapDownloadDoneRunnable implements Runnable {
    final BitmapDownloadThread thread;
    private final Bitmap bitmap;
    private final String section;
    private final String key;
    private final String label;

    BitmapDownloadDoneRunnable(BitmapDownloadThread thread,
                               Bitmap bitmap, String section,
                               String key, String label) {
        this.thread = thread;
        this.bitmap = bitmap;
        this.section = section;
        this.key = key;
        this.label = label;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
        thread.activity.applyDownloadedBitmap(bitmap, section, key, label);
    }
}
