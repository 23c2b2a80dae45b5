package com.velbevik.show.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A guide laid over a screen (a layout of its own); hidden until show(). With dismissOnTouch a
 * touch anywhere hides it; with a click listener, a click hides it and tells the listener.
 */
public class GuidePage extends FrameLayout implements View.OnClickListener {

	private final boolean dismissOnTouch;
	private final View.OnClickListener clickListener;

	public GuidePage(Context context, int layoutId) {
		this(context, layoutId, false, null);
	}

	public GuidePage(Context context, int layoutId, boolean dismissOnTouch) {
		this(context, layoutId, dismissOnTouch, null);
	}

	public GuidePage(Context context, int layoutId, View.OnClickListener listener) {
		this(context, layoutId, true, listener);
	}

	private GuidePage(Context context, int layoutId, boolean dismissOnTouch, View.OnClickListener listener) {
		super(context);
		this.dismissOnTouch = dismissOnTouch;
		this.clickListener = listener;
		LayoutInflater.from(context).inflate(layoutId, this, true);
		setVisibility(View.GONE);
		setClickable(true);
		setOnClickListener(this);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}

	@Override
	public boolean isShown() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		if (dismissOnTouch) {
			dismiss();
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
