package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class FaceBeautifyImageLoadListener implements ImageLoader.ImageLoaderListener {
    final FaceBeautifyActivity activity;
	
    FaceBeautifyImageLoadListener(FaceBeautifyActivity faceBeautifyActivity) {
        activity = faceBeautifyActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new FaceDetectResultTask(this, bitmap));
        // Loader reference dropped after posting; the task was already given the bitmap.
        activity.imageLoader = null;
    }

}
