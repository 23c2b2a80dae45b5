/*
 * Applies an image load result on the UI thread. It first closes any progress dialog. Then it
 * either stores the bitmap and runs processTempImage with the promotion id, or shows a failure
 * toast and finishes the activity.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class ImageLoadResultRunnable implements Runnable {
	final ImageLoadCallback listener;
	private final Bitmap bitmap;
	ImageLoadResultRunnable(ImageLoadCallback listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if (listener.view.progressDialog != null) {
			// A dismiss failure is only logged, and the field is cleared in both cases so the
			// dialog is not dismissed again.
			try {
				listener.view.progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listener.view.progressDialog = null;
		}
		
		if (bitmap != null) {
			listener.view.bitmap = bitmap;
			listener.view.processTempImage(listener.view.promotionId);
		} else {
			CommonUtils.showToast(listener.view.activity,
					listener.view.context.getResources().getString(R.string.face_detect_open_failed));
			listener.view.activity.finish();
		}
	}
}
