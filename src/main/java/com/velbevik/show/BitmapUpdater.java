/*
 * Runnable posted to the UI thread that stores a loaded bitmap in the activity's previewBitmap and
 * shows it in previewImageView.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

/**
 * 更新预览图片
 *
 */
class BitmapUpdater implements Runnable{
    private final Bitmap bitmap;
    final BitmapLoadListener listener;

    BitmapUpdater(BitmapLoadListener bitmapLoadListener,
                  Bitmap bitmap){
        this.listener = bitmapLoadListener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        // A null bitmap leaves the previous preview untouched.
        if (bitmap != null) {
            listener.activity.previewBitmap = bitmap;
            listener.activity.previewImageView.setImageBitmap(listener.activity.previewBitmap);
        }
    }
}
