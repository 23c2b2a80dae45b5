/*
 * Submits the text field. It hides the keyboard and the text layout, trims the text, and runs a
 * SearchTask on a new thread, which routes the text by bottom mode.
 */
package com.velbevik.show;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   SearchClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.textEdit.getWindowToken(), 0);
      this.activity.textLayout.setVisibility(View.GONE);
      String text = this.activity.textEdit.getText().toString().trim();
      (new Thread(new SearchTask(this, text))).start();
   }
}
