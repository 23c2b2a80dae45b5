package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * The sample face is loaded: shown small beside the key points and large in the pop-up.
 */
class HairThumbLoadListener implements ImageLoader.ImageLoaderListener {
    final HairActivity activity;

    HairThumbLoadListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    activity.thumbFaceView.setImageBitmap(bitmap);
                    activity.previewImage.setImageBitmap(bitmap);
                }
            }
        });
    }
}
