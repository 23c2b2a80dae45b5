/*
 * Click handler that treats a tap on its view like the system back key, by calling the activity's
 * onBackPressed.
 */
package com.velbevik.show;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   BackPressClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
