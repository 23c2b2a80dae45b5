package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One item of the makeup bar (MakeupBottomBar): its name as text, its icon above it; selected
 * marks the item in use.
 */
public class MakeupBottomItem extends TextView {

	public MakeupBottomItem(Context context) {
		super(context);
	}

	public MakeupBottomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(int resId) {
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
}
