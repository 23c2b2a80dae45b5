/*
 * Runs on its own thread and writes the view's selfBitmap as a JPEG named after the current time.
 * It saves to the camera folder of external storage or to the app's save directory, as the
 * configuration chooses. Only when both the write and the close succeed does it record the path in
 * savedImagePath and broadcast a media-scan request. The success or failure toast is posted
 * through the view's handler.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the selfie to the album chosen in the settings (system camera folder or the app's own),
 * off the UI thread, then tells the user the result and asks the media scanner to index the file.
 */
class SelfCaptureSaveTask extends Thread {
	final CollegeShareView shareView;

	SelfCaptureSaveTask(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void run() {
		Bitmap bitmap = shareView.selfBitmap;
		// A missing or recycled bitmap ends the task quietly, with no file and no toast.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// 使用日期作为文件名
		String filename = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
		String path;
		if (Config.getInstance().isSystemAlbum()) {
			path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + filename + ".jpg";
		} else {
			path = Common.getAppSaveDir(shareView.activity) + "/" + filename + ".jpg";
		}
		// saved turns true only if compress reports success, and a failing close turns it back to
		// false, so a file that may be incomplete is reported as a failure.
		boolean saved = false;
		OutputStream out = null;
		try {
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(path);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			LogUtils.d(CollegeShareView.logTag, e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					saved = false;
				}
			}
		}
		if (saved) {
			shareView.savedImagePath = path;
			// 通知系统更新媒体库
			shareView.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		}
		final int message = saved ? R.string.save_success : R.string.save_failed;
		// Toasts must be shown on the UI thread, so the message is posted to the view's handler
		// instead of being shown from this worker thread.
		shareView.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(shareView.activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
