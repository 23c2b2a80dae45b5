/*
 * Relays word GL view events to the activity. A capture posts ApplyEffectRunnable to merge the
 * word into the image, and closing clears the bar's word selection. Selecting text opens the input
 * filled with that text, finishing closes the input, and a touch turns bar edit mode off.
 */
package com.velbevik.show;

import com.velbevik.show.widget.LandscapeWordGLView;

class WordTextEditListener implements LandscapeWordGLView.OnTextEditListener {
   final LandscapeActivity activity;

   WordTextEditListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCaptured() {
      this.activity.uiHandler.post(new ApplyEffectRunnable(this));
   }

   @Override
   public void onClose() {
      if(this.activity.bottomBar != null) {
         this.activity.bottomBar.clearWordSelection();
      }

   }

   @Override
   public void onEditFinished() {
      this.activity.hideTextInput();
   }

   @Override
   public void onTextSelected(String text) {
      this.activity.showTextInput(text);
   }

   @Override
   public void onTouchStart() {
      if(this.activity.bottomBar.getIsEditMode()) {
         this.activity.bottomBar.setEditMode(false);
      }

   }
}
