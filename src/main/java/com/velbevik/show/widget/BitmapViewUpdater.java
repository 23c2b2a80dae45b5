/*
 * Puts an already decoded bitmap into an image view. The download thread posts it to the main
 * handler, so the view is touched only on the UI thread.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapViewUpdater implements Runnable {

    final ImageDownloadThread loader;
    private final Bitmap bitmap;
    private final ImageView imageView;

    BitmapViewUpdater(ImageDownloadThread imageDownloadThread, ImageView imageView, Bitmap bitmap) {
        this.loader = imageDownloadThread;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
