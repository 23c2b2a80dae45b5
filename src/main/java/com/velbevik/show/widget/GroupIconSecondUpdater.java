/*
 * Sets the bitmap that GroupIconLoaderThread decodes for group id 203 on the scroll view's
 * makeupIcon.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class GroupIconSecondUpdater implements Runnable {
    final GroupIconLoaderThread iconLoader;
    private final Bitmap bitmap;

    GroupIconSecondUpdater(GroupIconLoaderThread groupIconLoaderThread, Bitmap icon) {
        iconLoader = groupIconLoaderThread;
        bitmap = icon;
    }

    @Override
    public void run() {
        iconLoader.groupScrollView.makeupIcon.setImageBitmap(bitmap);
    }
}
