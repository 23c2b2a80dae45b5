/*
 * Snaps each orientation reading to the nearest quarter turn and calls the callback only when that
 * quarter turn differs from the last one reported. Because the stored rotation starts at -1, the
 * first known reading is always reported.
 */
package com.bralefen.camera.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and reports it snapped to 0, 90, 180 or 270 degrees, once per
 * change.
 */
public class DeviceOrientationListener extends OrientationEventListener {

    public interface Callback {
        void onOrientationChanged(int rotation);
    }

    private Callback callback;
    private int rotation = -1;

    public DeviceOrientationListener(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // A reading of 0 to 359 is rounded to the nearest multiple of 90: 100 gives 145 / 90 * 90
        // = 90, and 350 gives 395 / 90 * 90 = 360, which % 360 wraps to 0.
        int snapped = ((orientation + 45) / 90 * 90) % 360;
        if (snapped != rotation) {
            rotation = snapped;
            if (callback != null) {
                callback.onOrientationChanged(snapped);
            }
        }
    }
}
