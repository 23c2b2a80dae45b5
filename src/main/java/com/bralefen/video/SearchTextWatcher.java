/*
 * Passes the whole current text to CityPhoneActivity.filterData on every change, including a
 * deletion that empties the field; the before and after hooks do nothing.
 */
package com.bralefen.video;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of CityPhoneActivity's search text filters its list by it.
 */
class SearchTextWatcher implements TextWatcher {

	private final CityPhoneActivity activity;

	SearchTextWatcher(CityPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s holds the full text, not just the changed span.
		activity.filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
