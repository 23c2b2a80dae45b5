/*
 * Refreshes the lower address wheels with the province wheel's new index whenever that wheel
 * changes value outside a drag.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class AddressWheelChangeListener implements OnWheelChangedListener {
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView regionWheel;
    final ReceiverEditActivity activity;

    AddressWheelChangeListener(ReceiverEditActivity receiverEditActivity, WheelView provinceWheel, WheelView cityWheel, WheelView regionWheel) {
        this.activity = receiverEditActivity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.regionWheel = regionWheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // The scroll listeners hold this flag true from scroll start to scroll finish, so a drag
        // does not rebuild the city and region wheels at every step. The refresh happens once,
        // when scrolling ends.
        if (!activity.locationShowing) {
            activity.updateCities(provinceWheel, cityWheel, regionWheel, newValue);
        }
    }
}
