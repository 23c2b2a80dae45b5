package com.bralefen.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The choice made on ActivityPhotoSourceChoose, a moment after the tap: 1 picks a picture from the
 * gallery (request 1001), 2 takes one with the camera into a cache file (request 1002), 3 closes
 * the screen.
 */
class PhotoSourceHandler extends Handler {

	private final ActivityPhotoSourceChoose activity;

	PhotoSourceHandler(ActivityPhotoSourceChoose activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 1001);
				break;
			}
			case 2: {
				File file = new File(activity.getCacheDir(), "camera_image.jpg");
				activity.imagePath = file.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(intent, 1002);
				break;
			}
			case 3:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
