package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the stored bitmap on the stored image view when run. This lets ImageLoadedListener hand a
 * loaded image to the UI handler's thread.
 */
class SetBitmapRunnable implements Runnable {

    final ImageLoadedListener owner;

    private final ImageView imageView;

    private final Bitmap bitmap;

    SetBitmapRunnable(ImageLoadedListener owner, ImageView imageView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }

}
