/*
 * Refreshes the region wheel from the city wheel's new index when the city wheel changes value
 * outside a drag.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class CityWheelChangeListener implements OnWheelChangedListener {
    private final WheelView cityWheel;
    private final WheelView regionWheel;
    final ReceiverEditActivity activity;

    CityWheelChangeListener(ReceiverEditActivity receiverEditActivity, WheelView cityWheel, WheelView regionWheel) {
        this.activity = receiverEditActivity;
        this.cityWheel = cityWheel;
        this.regionWheel = regionWheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // This is skipped while a drag runs; the city scroll listener performs the update once
        // when scrolling finishes.
        if (!activity.locationShowing) {
            activity.updateDistricts(cityWheel, regionWheel.getCurrentItem(), newValue);
        }
    }
}
