/*
 * Confirm button of the birthday picker: closes the picker, writes month, day and year from the
 * three wheels into the login activity's user info, and shows the result as text in the birthday
 * field.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.view.wheel.WheelView;

class BirthdayConfirmListener implements View.OnClickListener {

	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelView yearWheel;
	final CollegeLoginActivity activity;
	
	BirthdayConfirmListener(CollegeLoginActivity a, WheelView monthW, WheelView dayW, WheelView yearW) {
		activity = a;
		monthWheel = monthW;
		dayWheel = dayW;
		yearWheel = yearW;
	}
	
	@Override
	public void onClick(View v) {
		String dateText = null;
		activity.dismissPicker();
		// Wheel indexes start at 0, so index 0 on the month wheel is month 1 and index 0 on the
		// day wheel is day 1.
		activity.userInfo.setBirdayMonth(monthWheel.getCurrentItem() + 1);
		activity.userInfo.setBirdayDay(dayWheel.getCurrentItem() + 1);
		// the first year entry means no year was chosen
		if (yearWheel.getCurrentItem() == 0) {
			activity.userInfo.setBirdayYear(-1);
			dateText = new StringBuilder().append(activity.userInfo.getBirdayMonth())
					.append(activity.getString(R.string.month))
					.append(activity.userInfo.getBirdayDay())
					.append(activity.getString(R.string.date)).toString();
		} else {
			// Index 1 maps to 1980 and each later index adds one year; for example, index 6 gives
			// 6 + 1980 - 1 = 1985. With no year chosen, the text shows only month and day.
			activity.userInfo.setBirdayYear(yearWheel.getCurrentItem() + 1980 - 1);
			String starString = DateUtils.formatYear(activity, activity.userInfo.getBirdayYear());
			dateText = new StringBuilder().append(starString).append(" (")
					.append(activity.userInfo.getBirdayYear())
					.append(activity.getString(R.string.year)).append(activity.userInfo.getBirdayMonth())
					.append(activity.getString(R.string.month)).append(activity.userInfo.getBirdayDay())
					.append(activity.getString(R.string.date)).append(")").toString();
		}
		activity.birthdayText.setText(dateText);
	}
}
