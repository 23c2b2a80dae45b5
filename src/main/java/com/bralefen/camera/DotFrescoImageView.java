package com.bralefen.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.bralefen.views.CustomRotateView;

/**
 * The music button's image (an icon or the chosen music's cover), kept upright as the device
 * turns.
 */
public class DotFrescoImageView extends CustomRotateView {
	public DotFrescoImageView(Context context) {
		super(context);
	}

	public DotFrescoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotateDegree(int degree) {
		rotateTo(degree);
	}
}
