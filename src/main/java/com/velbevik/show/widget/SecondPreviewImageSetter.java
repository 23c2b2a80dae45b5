package com.velbevik.show.widget;

import android.graphics.Bitmap;

/**
 * Puts group 204's bitmap into the group scroll view's skin icon; it touches a view, so it must run on the UI
 * thread.
 */
class SecondPreviewImageSetter implements Runnable {

    final GroupIconLoaderThread owner;
    private final Bitmap bitmap;

    SecondPreviewImageSetter(GroupIconLoaderThread owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        owner.groupScrollView.skinIcon.setImageBitmap(bitmap);
    }
}
