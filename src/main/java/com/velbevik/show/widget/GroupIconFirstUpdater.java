/*
 * Sets the bitmap that GroupIconLoaderThread decodes for group id 202 on the scroll view's
 * photoIcon.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class GroupIconFirstUpdater implements Runnable {
    final GroupIconLoaderThread iconLoader;
    private final Bitmap bitmap;

    GroupIconFirstUpdater(GroupIconLoaderThread groupIconLoaderThread, Bitmap icon) {
        iconLoader = groupIconLoaderThread;
        bitmap = icon;
    }

    @Override
    public void run() {
        iconLoader.groupScrollView.photoIcon.setImageBitmap(bitmap);
    }
}
