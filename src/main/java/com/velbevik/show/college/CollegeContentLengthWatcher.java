/*
 * Caps the content editor at 500 characters and keeps the word counter showing the current length
 * out of 500.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

class CollegeContentLengthWatcher implements TextWatcher {

	final CollegeWriteArticleActivity activity;

	CollegeContentLengthWatcher(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 验证文字长度
		if (s.length() > 500) {
			// Excess characters are deleted from position 500 to the end, for example a paste that
			// makes 510 characters is cut back to 500. The text is then set back and the cursor
			// moved to the end, so the caret stays inside the shortened text.
			s.delete(500, s.length());
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(s.length());
			Toast.makeText(activity,
					R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
		} else {
			// The counter reads length/500, so 37 characters shows 37/500.
			activity.wordCountText.setText(new StringBuilder(String
					.valueOf(s.length())).append("/")
					.append(500).toString());
		}
	}
}
