package com.bralefen.effvideo;

import android.graphics.Bitmap;

import com.bralefen.thread.UiThreadUtils;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.FileUtils;
import com.qihoo.utils.TmpBitmapCacheUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the previewed photo to the camera folder: a copy of the taken photo's file, or the cached
 * picture when that file is missing. Then the saving overlay is finished on the main thread.
 */
final class SavePhotoTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	SavePhotoTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String name = "photo_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File target = new File(FileUtils.getPictureDir(), name);
		boolean saved;
		if (FileUtils.exists(activity.photoPath)) {
			saved = SaveVideoTask.copy(activity.photoPath, target.getAbsolutePath());
		} else {
			Bitmap bitmap = TmpBitmapCacheUtils.getBitmap("take_pic_tmp_degree");
			saved = BitmapUtils.saveToFile(bitmap, target);
		}
		if (saved) {
			activity.savedPhotoPath = target.getAbsolutePath();
		}
		UiThreadUtils.post(new SavePhotoDelayedTask(activity));
	}
}
