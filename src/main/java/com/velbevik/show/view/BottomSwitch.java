/*
 * Marks a child selected when its tag, read as a string, equals the chosen value, and tells the
 * listener on every click, even on the child already selected.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of choices; touching one selects it and reports its tag (a string) through
 * OnChangeListener.
 */
public class BottomSwitch extends LinearLayout implements View.OnClickListener {

	public interface OnChangeListener {
		void onChange(String value);
	}

	private OnChangeListener changeListener;

	public BottomSwitch(Context context) {
		super(context);
	}

	public BottomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present when inflation finishes get the click handler; a child added later
		// can be selected through select but not by touch.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}

	public void select(String value) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A null value clears every child, and a child without a tag reads as the text null.
			child.setSelected(value != null && value.equals(String.valueOf(child.getTag())));
		}
	}

	@Override
	public void onClick(View v) {
		String value = String.valueOf(v.getTag());
		select(value);
		if (changeListener != null) {
			changeListener.onChange(value);
		}
	}
}
