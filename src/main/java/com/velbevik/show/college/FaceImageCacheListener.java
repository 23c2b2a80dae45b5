/*
 * Receives a cached image for the preview page in one of two forms. A decoded bitmap goes to the
 * face view, and raw bytes are wrapped as a GIF for the GIF view. Both paths hide the loading view
 * when there is one and keep the data on the activity.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

class FaceImageCacheListener extends ImageCacheListener {

    FaceImageCacheListener(CollegePreviewActivity activity) {
        this.activity = activity;
    }

    final CollegePreviewActivity activity;

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        if (activity.loadingView != null)
            activity.loadingView.setVisibility(View.GONE);
        activity.faceBitmap = bitmap;
        activity.faceView.setFaceBitmap(activity.faceBitmap);
    }

    @Override
    public void onData(ImageInfo info, byte[] data) {
        try {
            if (activity.loadingView != null)
                activity.loadingView.setVisibility(View.GONE);
            activity.gifData = data;
            // GifDrawable throws IOException on bytes it cannot decode. The error is only printed,
            // so the GIF view is left unchanged while gifData already holds the bytes.
            activity.gifView.setImageDrawable(new GifDrawable(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
