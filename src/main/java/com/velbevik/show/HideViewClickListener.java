/*
 * Hides the word loading view on click. The null check makes a tap do nothing when that field is
 * null.
 */
package com.velbevik.show;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   HideViewClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.wordLoadingView != null) {
         this.activity.wordLoadingView.setVisibility(View.GONE);
      }

   }
}
