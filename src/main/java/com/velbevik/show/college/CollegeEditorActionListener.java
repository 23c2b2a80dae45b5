/*
 * Lets the keyboard's send action submit the article, or opens login first when no user is logged
 * in.
 */
package com.velbevik.show.college;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevik.show.UserConfig;

class CollegeEditorActionListener implements TextView.OnEditorActionListener {

	final CollegeWriteArticleActivity activity;

	CollegeEditorActionListener(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

		// Other IME actions are ignored.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			if (!UserConfig.getInstance().isLoggedIn()) {
				activity.showLogin();
			} else {
				activity.submit(true);
			}
		}

		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
