package com.bralefen.video.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups the digits of a phone number in a CustomEditText while it is typed.
 */
class PhoneTextWatcher implements TextWatcher {
	private final CustomEditText editText;

	PhoneTextWatcher(CustomEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.formatPhoneNumber(s);
		if (editText.focused) {
			editText.setIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
