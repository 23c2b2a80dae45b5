/*
 * Saves the activity's result bitmap as a JPEG on a background thread. The path is taken from the
 * caller's mk_path_output extra after the activity validates it, or else from a generated path.
 * The thread writes the file, asks the media scanner to index it and posts SaveSuccessRunnable.
 * Failures post a runnable that only hides progress. The chosen path stays in activity.savePath,
 * which SaveSuccessRunnable later hands back to the caller.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class SavePhotoThread extends Thread {

  final BeautyActivity activity;

  SavePhotoThread(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    OutputStream os = null;
    try {
      activity.savePath = activity.getIntent().getStringExtra("mk_path_output");
      if (activity.savePath != null && activity.savePath.length() != 0) {
        // A non-empty requested path goes through getValidOutputPath; a null or empty result makes
        // the next check fall back to a generated path.
        activity.savePath = activity.getValidOutputPath(activity.savePath);
      }
      if (activity.savePath == null || activity.savePath.length() == 0) {
        activity.savePath = activity.createOutputPath(true);
      }

      // A null path or a missing parent directory returns without posting any UI runnable; a
      // missing or recycled bitmap only hides the progress.
      if (activity.savePath == null) {
        return;
      }
      File saveFile = new File(activity.savePath);
      File saveDir = saveFile.getParentFile();
      if (saveDir != null) {
        if (!saveDir.exists()) {
          // The mkdirs result is not checked; if the directory is still missing, the
          // FileOutputStream constructor throws and the inner catch hides progress.
          saveDir.mkdirs();
        }
        try {
          os = new FileOutputStream(saveFile);
          if (activity.resultBitmap != null && !activity.resultBitmap.isRecycled()) {
            // Quality 100 is the top JPEG quality; the stream is closed in finally.
            activity.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // 广播通知系统sdcard发生了变化，扫描变化
            activity.getApplicationContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + activity.savePath)));
          } else {
            // Opening the stream created an empty file, so it is removed before giving up.
            saveFile.delete();
            activity.runOnUiThread(new HideProgressOnSaveRunnable(this));
            return;
          }
        } catch (Exception e) {
          activity.runOnUiThread(new HideProgressOnSaveRunnable(this));
          return;
        } finally {
          // Closing runs on every exit from the inner try, including the early returns.
          if (os != null) {
            try {
              os.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        return;
      }
    } catch (Exception e) {
      // Reached for failures outside the file write, such as reading the intent or computing the
      // path.
      LogUtils.d(BeautyActivity.TAG, e.getMessage());
      activity.runOnUiThread(new HideProgressOnFailRunnable(this));
      return;
    }
    // Reached only after a successful compress and scan broadcast; every other branch has
    // returned.
    activity.runOnUiThread(new SaveSuccessRunnable(this));
  }
}
