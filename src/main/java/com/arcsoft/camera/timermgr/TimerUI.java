/*
 * Adds one centred white text view to the preview layout, hidden until show sets the number. Show
 * and hide only change its visibility, so the last number stays as its text.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The countdown number shown in the middle of the preview.
 */
public class TimerUI {
	private final TextView countView;

	public TimerUI(Context context, RelativeLayout previewLayout) {
		countView = new TextView(context);
		countView.setTextColor(Color.WHITE);
		// The size is 72 in sp, the unit setTextSize uses by default.
		countView.setTextSize(72);
		countView.setGravity(Gravity.CENTER);
		countView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		previewLayout.addView(countView, lp);
	}

	public void show(int secondsLeft) {
		countView.setText(String.valueOf(secondsLeft));
		countView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		countView.setVisibility(View.GONE);
	}

	/**
	 * Checks only this view's own visibility, not whether the layout holding it is on screen.
	 */
	public boolean isShown() {
		return countView.getVisibility() == View.VISIBLE;
	}

	public CharSequence getText() {
		return countView.getText();
	}
}
