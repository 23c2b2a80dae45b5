/*
 * UI-thread step that stores the loaded bitmap on the activity and shows it in the image view.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class MakeupImageRunnable implements Runnable {

    private final Bitmap bitmap;
    final MakeupImageListener listener;

    MakeupImageRunnable(MakeupImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            // Stored before display, so loadedBitmap and the shown image stay the same object. A
            // null bitmap keeps the previous one.
            listener.activity.loadedBitmap = bitmap;
            listener.activity.imageView.setImageBitmap(listener.activity.loadedBitmap);
        }
    }
}
