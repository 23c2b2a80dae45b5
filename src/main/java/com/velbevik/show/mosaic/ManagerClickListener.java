package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The manager button slides the template bar down when it is up and back up when it is down.
 */
class ManagerClickListener implements View.OnClickListener {

    private final PuzzleActivity activity;

    ManagerClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isRemoveMode) {
            activity.hideRemoveButtons();
        }
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.bottomLayout
                .getLayoutParams();
        if (lp.bottomMargin < 0) {
            activity.bottomLayout.startAnimation(activity.slideUpAnimation);
        } else {
            activity.bottomLayout.startAnimation(activity.slideDownAnimation);
        }
    }
}
