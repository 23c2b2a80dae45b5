/*
 * UI-thread task posted when the bitmap is missing or recycled or writing fails; it only dismisses
 * progress.
 */
package com.velbevik.show;

class HideProgressOnSaveRunnable implements Runnable {

  final SavePhotoThread saveThread;

  HideProgressOnSaveRunnable(SavePhotoThread saveThread) {
    this.saveThread = saveThread;
  }

  @Override
  public void run() {
    saveThread.activity.dismissSaveProgress();
  }
}
