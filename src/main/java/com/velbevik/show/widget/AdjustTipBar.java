package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The tip shown over the photo while the face points are adjusted; it goes away at the first
 * adjustment or when the adjustment ends.
 */
public class AdjustTipBar extends TextView {

	public AdjustTipBar(Context context) {
		super(context);
	}

	public AdjustTipBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
