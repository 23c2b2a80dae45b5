package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class DetectImageLoadRunnable implements Runnable {
	final DetectImageLoadListener listener;

	private final Bitmap bitmap;

	DetectImageLoadRunnable(DetectImageLoadListener imageLoadListener,
			Bitmap bitmapParam) {
		listener = imageLoadListener;
		bitmap = bitmapParam;
	}

	@Override
	public void run() {
		if (listener.activity.progressDialog != null) {
			// Dismiss can throw if the window is gone; the error is only printed.
			try {
				listener.activity.progressDialog.dismiss();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// Reference cleared even if dismiss failed.
			listener.activity.progressDialog = null;
		}
		// A null bitmap means loading failed: a toast is shown and the screen closes.
		if (bitmap != null) {
			listener.activity.contentView.setVisibility(View.VISIBLE);
			// Content is initialised before the bitmap is set.
			listener.activity.initContent();
			listener.activity.setOriginalBitmap(bitmap);
			return;
		} else {
			CommonUtils.showToast(listener.activity,
					listener.activity.getString(R.string.face_detect_open_failed));
			listener.activity.finish();
			return;
		}
	}
}
