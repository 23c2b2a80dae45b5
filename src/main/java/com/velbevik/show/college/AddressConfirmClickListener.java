/*
 * Turns the three wheel positions into a province, city and region name, stores them on the
 * activity's user info and writes a combined label into the city view. Each level is looked up
 * only when the level above resolved and its wheel index falls inside that level's array, so an
 * out-of-range index leaves that level and every level below it null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.wheel.WheelView;

class AddressConfirmClickListener implements View.OnClickListener {
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView regionWheel;
    final ReceiverEditActivity activity;

    AddressConfirmClickListener(ReceiverEditActivity receiverEditActivity, WheelView provinceWheel, WheelView cityWheel, WheelView regionWheel) {
        this.activity = receiverEditActivity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.regionWheel = regionWheel;
    }

    @Override
    public void onClick(View view) {
        // The picker is hidden first, so it closes even when nothing resolves.
        activity.hideLocation();
        String province = null;
        String city = null;
        String region = null;
        if (activity.provinceNames != null && provinceWheel.getCurrentItem() < activity.provinceNames.length) {
            province = activity.provinceNames[provinceWheel.getCurrentItem()];
        }

        // The city array is keyed by the province name resolved above, so this lookup must follow
        // the province step; the region lookup depends on the city in the same way.
        if (province != null && activity.provinceCityMap.get(province) != null && cityWheel.getCurrentItem() < activity.provinceCityMap.get(province).length) {
            city = activity.provinceCityMap.get(province)[cityWheel.getCurrentItem()];
        }

        if (city != null && activity.cityDistrictMap.get(city) != null && regionWheel.getCurrentItem() < activity.cityDistrictMap.get(city).length) {
            region = activity.cityDistrictMap.get(city)[regionWheel.getCurrentItem()];
        }

        activity.userInfo.setAddressProvince(province);
        activity.userInfo.setAddressCity(city);
        activity.userInfo.setAddressRegion(region);
        // Parts are joined with no separator. For example, province "P", city "P" and region "R"
        // give "PR", while city "C" gives "PCR". A null province clears the label.
        if (province != null) {
            // The province is not repeated when the city has the same name
            if (city != null) {
                if (region != null) {
                    if (province.equals(city)) {
                        activity.cityView.setText(city + region);
                    } else {
                        activity.cityView.setText(province + city + region);
                    }
                } else if (province.equals(city)) {
                    activity.cityView.setText(city);
                } else {
                    activity.cityView.setText(province + city);
                }
            }
            if (city == null) {
                if (region == null) {
                    activity.cityView.setText(province);
                } else {
                    activity.cityView.setText(province + region);
                }
            }
        } else {
            activity.cityView.setText("");
        }
    }
}
