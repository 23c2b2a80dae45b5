/*
 * Brackets a drag on the province wheel: it raises the activity's shared locationShowing flag
 * while the drag runs, then clears it and refreshes cities and regions once from the wheel's
 * resting position.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelScrollListener;
import com.velbevik.show.view.wheel.WheelView;

class AddressWheelScrollListener implements OnWheelScrollListener {
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView regionWheel;
    final ReceiverEditActivity activity;

    AddressWheelScrollListener(ReceiverEditActivity receiverEditActivity, WheelView provinceWheel, WheelView cityWheel, WheelView regionWheel) {
        this.activity = receiverEditActivity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.regionWheel = regionWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
        // While this is true, the change listeners skip their per-step updates.
        activity.locationShowing = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        activity.locationShowing = false;
        // The current item is used rather than a change value, because a drag passes through many
        // values and only the one it stops on matters.
        activity.updateCities(provinceWheel, cityWheel, regionWheel, provinceWheel.getCurrentItem());
    }
}
