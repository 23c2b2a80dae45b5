package com.velbevik.show;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirm of the single-edit mode (edit_type 5): hands the edited picture back through the temp
 * cache, with the face id and points.
 */
class HairConfirmClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairConfirmClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isBusy) {
            return;
        }
        if (((MyApplication) activity.getApplication()).setTempCache(activity.editedBitmap)) {
            Intent data = new Intent();
            data.putExtra("faceid", activity.faceId);
            data.putExtra("points", activity.featurePoints);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
