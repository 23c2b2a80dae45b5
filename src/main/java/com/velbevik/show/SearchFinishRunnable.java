/*
 * Redraws the word GL view on the handler's thread after SearchTask sets new word text.
 */
package com.velbevik.show;

class SearchFinishRunnable implements Runnable {
   final SearchTask task;

   SearchFinishRunnable(SearchTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.owner.activity.wordGlView.invalidate();
   }
}
