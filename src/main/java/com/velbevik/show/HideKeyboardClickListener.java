/*
 * Closes text entry by hiding the soft keyboard for the text field's window and removing the text
 * layout. The typed text is neither read nor applied.
 */
package com.velbevik.show;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   HideKeyboardClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.textEdit.getWindowToken(), 0);
      this.activity.textLayout.setVisibility(View.GONE);
   }
}
