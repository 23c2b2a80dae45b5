/*
 * Click handler that takes the user from the all-edit screen back to face beauty through
 * openFaceBeauty.
 */
package com.velbevik.show;

import android.view.View;

class BackEditClickListener implements View.OnClickListener {
   final AllEditActivity activity;

   BackEditClickListener(AllEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openFaceBeauty();
   }
}
