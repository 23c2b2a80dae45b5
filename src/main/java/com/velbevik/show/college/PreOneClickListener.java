package com.velbevik.show.college;

import android.view.View;

/**
 * Moves to the participation floor after particalIndex (the older one). At the last entry the
 * click does nothing; particalIndex changes when the reply arrives.
 */
class PreOneClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;

    PreOneClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.particalFloors != null) {
            if (activity.particalIndex < activity.particalFloors.length - 1) {
                activity.particalSectionId = 0;
                activity.redirectToFloors(0, activity.particalFloors[activity.particalIndex + 1]);
            }
        }
    }
}
