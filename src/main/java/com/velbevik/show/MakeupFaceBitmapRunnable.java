/*
 * UI-thread step after the face image loads: it shows the bitmap in the face view with its preset
 * points.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class MakeupFaceBitmapRunnable implements Runnable {

    private final Bitmap bitmap;
    final MakeupFaceImageListener listener;

    MakeupFaceBitmapRunnable(MakeupFaceImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap leaves the face view unchanged. Points are set only after the bitmap they
        // belong to.
        if (bitmap != null) {
            listener.activity.faceView.setFaceBitmap(bitmap);
            listener.activity.faceView.setDecetePoint(listener.activity.loadFacePoints(R.raw.example));
        }
    }
}
