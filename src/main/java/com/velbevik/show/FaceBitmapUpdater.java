/*
 * Runnable run on the UI thread that gives a loaded bitmap to faceView, together with detection
 * points read from the raw example resource.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

/**
 * 更新面部图片及检测点
 *
 */
class FaceBitmapUpdater implements Runnable{
    private final Bitmap bitmap;
    final FaceBitmapLoadListener listener;

    FaceBitmapUpdater(FaceBitmapLoadListener faceBitmapLoadListener,
                      Bitmap bitmap){
        this.listener = faceBitmapLoadListener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        // With a null bitmap, faceView keeps its current image and points.
        if (bitmap != null) {
            listener.activity.faceView.setFaceBitmap(bitmap);
            listener.activity.faceView.setDecetePoint(listener.activity.loadDetectPoints(R.raw.example));
        }
    }
}
