/*
 * Brackets a drag on the city wheel: it raises the activity's shared locationShowing flag while
 * the drag runs, then clears it and refreshes regions once from the wheels' resting positions.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelScrollListener;
import com.velbevik.show.view.wheel.WheelView;

class CityWheelScrollListener implements OnWheelScrollListener {
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView regionWheel;
    final ReceiverEditActivity activity;

    CityWheelScrollListener(ReceiverEditActivity receiverEditActivity, WheelView provinceWheel, WheelView cityWheel, WheelView regionWheel) {
        this.activity = receiverEditActivity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.regionWheel = regionWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
        // Suppresses the change-driven region updates for the length of the drag.
        activity.locationShowing = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        activity.locationShowing = false;
        // Both current items are read after the drag stops, so only the final positions reach
        // updateDistricts.
        activity.updateDistricts(provinceWheel, cityWheel.getCurrentItem(), regionWheel.getCurrentItem());
    }
}
