/*
 * Click handler that empties the activity's text field. It neither hides the text layout nor hides
 * the keyboard.
 */
package com.velbevik.show;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   ClearTextClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.textEdit.setText("");
   }
}
