/*
 * Returns the edited image to the screen that started this one. An accepted tap stores
 * editedBitmap in the application's temp cache and calls Engine's a on it. It then builds a result
 * carrying the launching faceid and points extras and a from-home flag, and actionType picks the
 * result code.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class SaveClickListener2 implements View.OnClickListener {
   final LandscapeActivity activity;

   SaveClickListener2(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      long now = Calendar.getInstance().getTimeInMillis();
      long elapsed = now - this.activity.lastClickTime;
      // ignore clicks that follow the previous one within 750 ms
      if(elapsed >= 750L) {
         // Only accepted taps update lastClickTime, so the window runs from the last accepted tap.
         // Taps at 1000 and 1500 ms give an elapsed time of 500, so the second is ignored; a tap
         // at 1800 ms gives 800 and proceeds.
         this.activity.lastClickTime = now;
         if(null != this.activity.getIntent()) {
            // The bitmap travels through the application cache instead of the intent. When
            // setTempCache returns false, no result is set and the activity stays open.
            if(((MyApplication)this.activity.getApplication()).setTempCache(this.activity.editedBitmap)) {
               int[] faceCount = new int[1];
               int[] faceRects = new int[20];
               int[] facePoints = new int[80];
               Engine.getInstance().a(this.activity.editedBitmap, faceCount, faceRects, facePoints, null, false);
               Intent resultIntent = new Intent();
               // faceid falls back to 0 when the launching intent lacks it. points is passed
               // through and is null when that extra is missing.
               resultIntent.putExtra("faceid", this.activity.getIntent().getIntExtra("faceid", 0));
               resultIntent.putExtra("points", this.activity.getIntent().getIntArrayExtra("points"));
               resultIntent.putExtra("extra_is_from_home", true);
               // actionType selects the result code and analytics event. Other modes finish
               // without setting a result.
               switch(this.activity.actionType) {
               case 2:
                  this.activity.setResult(515, resultIntent);
                  MobclickAgent.onEvent(this.activity, "landscape_gobackbeautify");
                  break;
               case 3:
                  this.activity.setResult(516, resultIntent);
                  MobclickAgent.onEvent(this.activity, "landscape_gobackmakeup");
                  break;
               case 8:
                  this.activity.setResult(533, resultIntent);
                  MobclickAgent.onEvent(this.activity, "landscape_gobackhair");
                  break;
               default:
                  break;
               }

               this.activity.finish();
            }
         }
      }

   }
}
