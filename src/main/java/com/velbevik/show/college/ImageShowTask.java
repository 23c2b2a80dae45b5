/*
 * Runs on the UI thread for ImageDownloadThread: hides personalImage (INVISIBLE keeps its layout
 * space) and shows personalAvatar with the bitmap.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.view.View;

class ImageShowTask implements Runnable {

	final ImageDownloadThread task;
	private final Bitmap bitmap;
	
	ImageShowTask(ImageDownloadThread t, Bitmap b) {
		task = t;
		bitmap = b;
	}
	
	@Override
	public void run() {
		task.activity.personalImage.setVisibility(View.INVISIBLE);
		task.activity.personalAvatar.setVisibility(View.VISIBLE);
		task.activity.personalAvatar.setImageBitmap(bitmap);
	}

}
