/*
 * Trims any text past MAX_LENGTH after each edit, so a long paste is cut rather than refused.
 */
package com.bralefen.video;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the signature typed on UserModifyInfoActivity within MAX_LENGTH characters.
 */
class SignTextWatcher implements TextWatcher {

	static final int MAX_LENGTH = 30;

	private final UserModifyInfoActivity activity;

	SignTextWatcher(UserModifyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			// The delete calls this watcher again, and that second pass stops at length 30; for
			// example, 35 characters lose their last 5.
			s.delete(MAX_LENGTH, s.length());
		}
	}
}
