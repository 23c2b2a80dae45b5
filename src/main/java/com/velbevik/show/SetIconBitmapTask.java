/*
 * Runs on the UI thread to put the bitmap decoded by UserIconLoader onto profileView, since views
 * must not be changed from the loader thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class SetIconBitmapTask implements Runnable {
    SetIconBitmapTask(UserIconLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        loader.activity.profileView.setImageBitmap(bitmap);
    }
    
    final UserIconLoader loader;
    private final Bitmap bitmap;
}
