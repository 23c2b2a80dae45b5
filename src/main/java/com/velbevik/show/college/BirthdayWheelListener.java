/*
 * Wheel-change callback for the birthday picker. Any change, from whichever wheel, asks the login
 * activity to refresh the day wheel from the current state of all three wheels; the old and new
 * values are ignored.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class BirthdayWheelListener implements OnWheelChangedListener {

	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelView yearWheel;
	final CollegeLoginActivity activity;
	
	BirthdayWheelListener(CollegeLoginActivity a, WheelView monthW, WheelView dayW, WheelView yearW) {
		activity = a;
		monthWheel = monthW;
		dayWheel = dayW;
		yearWheel = yearW;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.updateDayWheel(monthWheel, dayWheel, yearWheel);
	}

}
