/*
 * Maps a tap on one of the first three children to the low, middle or high callback by its
 * position, and marks only the tapped child selected.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three level buttons (low, middle, high), its children in that order.
 */
public class FaceBeautifyAdjustBar extends LinearLayout implements View.OnClickListener {

	public interface AdjustBarListener {
		void onLowLevelSelected();

		void onMiddleLevelSelected();

		void onHighLevelSelected();
	}

	private AdjustBarListener adjustBarListener;

	public FaceBeautifyAdjustBar(Context context) {
		super(context);
	}

	public FaceBeautifyAdjustBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first three children get the click handler, so any further child never reaches
		// onClick.
		for (int i = 0; i < getChildCount() && i < 3; i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setAdjustBarListener(AdjustBarListener listener) {
		this.adjustBarListener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = indexOfChild(v);
		// Selection runs over all children and clears every one but the tapped child; it happens
		// even when no listener is set.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
		if (adjustBarListener == null) {
			return;
		}
		if (index == 0) {
			adjustBarListener.onLowLevelSelected();
		} else if (index == 1) {
			adjustBarListener.onMiddleLevelSelected();
		} else if (index == 2) {
			adjustBarListener.onHighLevelSelected();
		}
	}
}
