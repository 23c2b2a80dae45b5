package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hair layer that the user moves, scales and rotates over the photo. (Started by the core part
 * with the state that HairTemplateInfo keeps per template; the widget part fills in the view.)
 */
public class HairMoveView extends View {

	/**
	 * Where a template's hair was placed, so that it comes back there when the template is chosen
	 * again.
	 */
	public static class HairMoveViewState {
	}

	public HairMoveView(Context context) {
		super(context);
	}

	public HairMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
