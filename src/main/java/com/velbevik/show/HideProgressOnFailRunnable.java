/*
 * UI-thread task that SavePhotoThread posts when saving throws outside the file write; it only
 * dismisses progress.
 */
package com.velbevik.show;

class HideProgressOnFailRunnable implements Runnable {

  final SavePhotoThread saveThread;

  HideProgressOnFailRunnable(SavePhotoThread saveThread) {
    this.saveThread = saveThread;
  }

  @Override
  public void run() {
    saveThread.activity.dismissSaveProgress();
  }
}
