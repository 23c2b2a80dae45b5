/*
 * Shows the activity's bottom popup at the top-left of the anchor view's window on each click.
 */
package com.velbevik.show;

import android.view.Gravity;
import android.view.View;

class MakeupPopupShowListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupPopupShowListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomPopup.showAtLocation(activity.anchorView, Gravity.NO_GRAVITY, 0, 0);
        // Moves the popup to 0, 0 and keeps its size, since -1 leaves width and height unchanged.
        activity.bottomPopup.update(0, 0, -1, -1);
    }
}
