package com.velbevik.show;

import com.velbevik.show.view.FrameViewLayout;

/**
 * A tap on a frame's text box opens the text input; once the text is in the frame the input closes.
 */
class FrameTextEditListener implements FrameViewLayout.OnFrameTextEditListener {
   final LandscapeActivity activity;

   FrameTextEditListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEditStart() {
      this.activity.showTextInput("");
   }

   @Override
   public void onTextEdited(String text) {
      this.activity.hideTextInput();
   }
}
