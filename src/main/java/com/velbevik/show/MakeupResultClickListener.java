/*
 * Finishes the makeup screen with RESULT_OK after placing the result bitmap in the application's
 * temporary cache.
 */
package com.velbevik.show;

import android.app.Activity;
import android.view.View;

class MakeupResultClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupResultClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        MyApplication app = (MyApplication) activity.getApplication();
        // If caching fails, the activity stays open and no result is set.
        if (!app.setTempCache(activity.resultBitmap)) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
