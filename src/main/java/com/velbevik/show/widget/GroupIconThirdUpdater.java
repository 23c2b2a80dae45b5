/*
 * Sets the bitmap that GroupIconLoaderThread decodes for group id 206 on the scroll view's
 * hairIcon.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class GroupIconThirdUpdater implements Runnable {
    final GroupIconLoaderThread iconLoader;
    private final Bitmap bitmap;

    GroupIconThirdUpdater(GroupIconLoaderThread groupIconLoaderThread, Bitmap icon) {
        iconLoader = groupIconLoaderThread;
        bitmap = icon;
    }

    @Override
    public void run() {
        iconLoader.groupScrollView.hairIcon.setImageBitmap(bitmap);
    }
}
