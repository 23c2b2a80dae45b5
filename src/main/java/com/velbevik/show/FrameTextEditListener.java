package com.velbevik.show;

import com.velbevik.show.view.FrameViewLayout;

/**
 * When frame text editing starts, the text input is hidden. Edited text goes to applyEditedText.
 */
class FrameTextEditListener implements FrameViewLayout.OnFrameTextEditListener {
   final LandscapeActivity activity;

   FrameTextEditListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEditStart() {
      this.activity.hideTextInput();
   }

   @Override
   public void onTextEdited(String text) {
      this.activity.applyEditedText(text);
   }
}
