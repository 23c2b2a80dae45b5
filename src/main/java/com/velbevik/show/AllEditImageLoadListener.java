package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * The picture loaded from the path: shown on the UI thread, with its editable copy, and the
 * loading dialog closed. A picture that cannot be read closes the screen.
 */
class AllEditImageLoadListener implements ImageLoader.ImageLoaderListener {
    final AllEditActivity activity;

    AllEditImageLoadListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                activity.imageLoader = null;
                if (bitmap == null) {
                    activity.setResult(513);
                    activity.finish();
                    return;
                }
                activity.bitmap = bitmap;
                activity.faceView.setFaceBitmap(bitmap);
                activity.editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        });
    }
}
