package com.velbevik.show.widget;

import android.graphics.Bitmap;

/**
 * Puts group 205's bitmap into the group scroll view's body icon; it touches a view, so it must run on
 * the UI thread.
 */
class PreviewImageSetter implements Runnable {

    final GroupIconLoaderThread owner;
    private final Bitmap bitmap;

    PreviewImageSetter(GroupIconLoaderThread owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        owner.groupScrollView.bodyIcon.setImageBitmap(bitmap);
    }
}
