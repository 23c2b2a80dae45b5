/*
 * Finishes an image load on the UI thread. It dismisses and forgets the loading dialog. A non-null
 * bitmap becomes the activity's source image and is shown; a null bitmap shows a failure toast and
 * closes the activity.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.utils.CommonUtils;

class MakeupImageLoadedRunnable implements Runnable {
    final MakeupImageLoadListener listener;
    private final Bitmap bitmap;

    MakeupImageLoadedRunnable(MakeupImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.activity.loadingDialog != null) {
            try {
                listener.activity.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when dismiss threw, so the dialog is never dismissed a
            // second time.
            listener.activity.loadingDialog = null;
        }
        if (this.bitmap != null) {
            listener.activity.sourceBitmap = this.bitmap;
            listener.activity.showSourceImage();
        } else {
            CommonUtils.showToast(listener.activity, listener.activity.getString(R.string.face_detect_open_failed));
            listener.activity.finish();
        }
    }
}
