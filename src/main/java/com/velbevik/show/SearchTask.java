/*
 * Applies submitted text by bottom mode. Mode 2 sets it on the word GL view and posts a redraw,
 * mode 4 updates the frame layout's text, and any other mode drops it.
 */
package com.velbevik.show;

class SearchTask implements Runnable {
   final SearchClickListener owner;
   private final String keyword;

   SearchTask(SearchClickListener owner, String keyword) {
      this.owner = owner;
      this.keyword = keyword;
   }

   @Override
   public void run() {
      if(this.owner.activity.bottomMode == 2) {
         this.owner.activity.wordGlView.setEditText(this.keyword);
         this.owner.activity.uiHandler.post(new SearchFinishRunnable(this));
      } else if(this.owner.activity.bottomMode == 4) {
         this.owner.activity.frameLayout.updateEditText(this.keyword);
      }

   }
}
