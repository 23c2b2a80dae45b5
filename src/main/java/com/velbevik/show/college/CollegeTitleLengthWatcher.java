/*
 * Caps the title editor at 64 characters, cutting any excess and showing exceed_max_num.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

class CollegeTitleLengthWatcher implements TextWatcher {

	final CollegeWriteArticleActivity activity;

	CollegeTitleLengthWatcher(CollegeWriteArticleActivity activity) {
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
		if (s.length() > 64) {
			// Extra characters are deleted from position 64 to the end, so 70 characters become
			// 64. The text is then set back and the cursor moved to the end. Unlike the content
			// watcher, this one updates no counter.
			s.delete(64, s.length());
			activity.titleEdit.setText(s);
			activity.titleEdit.setSelection(s.length());
			Toast.makeText(activity,
					R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
		}
	}
}
