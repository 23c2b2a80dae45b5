package com.velbevik.show;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class SaveSuccessRunnable implements Runnable {

  final SavePhotoThread saveThread;

  SaveSuccessRunnable(SavePhotoThread saveThread) {
    this.saveThread = saveThread;
  }

  @Override
  public void run() {
    saveThread.activity.dismissSaveProgress();
    Toast.makeText(saveThread.activity, R.string.save_success, Toast.LENGTH_SHORT).show();
    // 给请求方回传数据
    Intent data = new Intent();
    data.setData(Uri.parse("file://" + saveThread.activity.savePath));
    saveThread.activity.setResult(Activity.RESULT_OK, data);
    saveThread.activity.finish();
  }
}
