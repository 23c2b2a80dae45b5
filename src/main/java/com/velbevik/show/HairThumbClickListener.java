package com.velbevik.show;

import android.view.Gravity;
import android.view.View;

/**
 * A tap on the sample face shows it large in a pop-up.
 */
class HairThumbClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairThumbClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.popupWindow.isShowing()) {
            activity.popupWindow.showAtLocation(activity.mainLayout, Gravity.CENTER, 0, 0);
        }
    }
}
