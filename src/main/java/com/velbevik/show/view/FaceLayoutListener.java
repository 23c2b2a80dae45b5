package com.velbevik.show.view;

import android.graphics.Bitmap;

/**
 * After a frame is shown, each face view's first draw gives it the photo (blurred when the frame
 * asks for it); the last face ends that round.
 */
class FaceLayoutListener implements FaceView.OnLayoutListener {

	final FrameViewLayout layout;
	final FaceView faceView;
	final int blurDegree;
	final int index;
	final int count;
	private boolean done = false;

	FaceLayoutListener(FrameViewLayout layout, FaceView faceView, int blurDegree, int index, int count) {
		this.layout = layout;
		this.faceView = faceView;
		this.blurDegree = blurDegree;
		this.index = index;
		this.count = count;
	}

	@Override
	public void onDrawComplete() {
		if (done || layout.background == null) {
			return;
		}
		done = true;
		Bitmap bitmap = blurDegree == 0 ? layout.background : layout.blurBitmap(blurDegree);
		faceView.setBitmapAndLayout(bitmap);
		if (index == count - 1) {
			layout.cleared = false;
		}
	}
}
