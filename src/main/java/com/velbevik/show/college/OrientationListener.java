package com.velbevik.show.college;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the video screen with the device. After the user forced an orientation with the
 * full-screen or back button, turning back by the sensor is allowed again only once the device
 * has been held in the forced orientation.
 */
class OrientationListener extends OrientationEventListener {

    final CollegeArticleSectionActivity activity;

    OrientationListener(CollegeArticleSectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || activity.videoLayout == null) {
            return;
        }
        boolean portrait = orientation <= 30 || orientation >= 330;
        boolean landscape = (orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300);
        if (portrait) {
            if (activity.isLandscape) {
                if (activity.allowPortraitRotate) {
                    activity.isLandscape = false;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                activity.allowLandscapeRotate = true;
            }
        } else if (landscape) {
            if (!activity.isLandscape) {
                if (activity.allowLandscapeRotate) {
                    activity.isLandscape = true;
                    activity.setRequestedOrientation(orientation > 180
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else {
                activity.allowPortraitRotate = true;
            }
        }
    }
}
