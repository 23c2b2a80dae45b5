package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Cuts the part of the picture inside the crop frame as it is shown, saves it and returns its
 * path (result 520).
 */
class SaveClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	SaveClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.originalBitmap == null || activity.faceView.getWidth() <= 0
				|| activity.faceView.getHeight() <= 0) {
			return;
		}
		Bitmap shown = Bitmap.createBitmap(activity.faceView.getWidth(), activity.faceView.getHeight(),
				Bitmap.Config.ARGB_8888);
		activity.faceView.draw(new Canvas(shown));
		// The crop frame is measured from the top of the face view, which starts below the title
		// bar.
		Rect frame = new Rect(activity.cropRect);
		if (!frame.intersect(0, 0, shown.getWidth(), shown.getHeight())) {
			frame.set(0, 0, shown.getWidth(), shown.getHeight());
		}
		activity.croppedBitmap = Bitmap.createBitmap(shown, frame.left, frame.top, frame.width(), frame.height());
		activity.saveCroppedBitmap();
		activity.finishWithResult();
	}
}
