package com.velbevik.show;

import android.app.Activity;
import android.view.View;

/**
 * Cancel of the single-edit mode (edit_type 5): closes without handing a picture back.
 */
class HairCloseClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairCloseClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
