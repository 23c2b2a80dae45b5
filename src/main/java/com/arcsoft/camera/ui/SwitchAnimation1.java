/*
 * Like the camera-switch cover, but with a second image, the label, pinned to the bottom centre.
 * start fades the icon and the label together over 400 ms, each with its own listener, and the
 * black cover fades out over the next 400 ms. stop detaches the listeners of the icon and label
 * fades before clearing them, hides everything, and reports the end through a listener on a 1 ms
 * animation of the layout. The fields are package-private, and each listener class is given this
 * view.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;

/**
 * The cover of a mode switch: the mode icon and its label fade out, then the cover, which tells
 * the listener 117571664; stopping early tells 117571663.
 */
public class SwitchAnimation1 extends RelativeLayout {
	private static final int DURATION_MS = 400;
	boolean running = false;
	IBase listener;
	View container;
	ImageView iconView;
	ImageView labelView;

	public SwitchAnimation1(Context context, IBase listener) {
		super(context);
		this.listener = listener;
		container = new RelativeLayout(context);
		container.setBackgroundColor(0xff000000);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		iconView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(iconView, lp);
		labelView = new ImageView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(labelView, lp);
		container.setVisibility(View.GONE);
	}

	public void setDrawables(int icon, int label) {
		iconView.setImageResource(icon);
		labelView.setImageResource(label);
	}

	public void start() {
		running = true;
		container.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		labelView.setVisibility(View.VISIBLE);
		AlphaAnimation iconOut = new AlphaAnimation(1f, 0f);
		iconOut.setDuration(DURATION_MS);
		// The icon and label fades run side by side for the same 400 ms, and each ends in its own
		// listener.
		iconOut.setAnimationListener(new Switch1DismissAnimationListener(this));
		iconView.startAnimation(iconOut);
		AlphaAnimation labelOut = new AlphaAnimation(1f, 0f);
		labelOut.setDuration(DURATION_MS);
		labelOut.setAnimationListener(new Switch1SecondaryDismissListener(this));
		labelView.startAnimation(labelOut);
		AlphaAnimation coverOut = new AlphaAnimation(1f, 0f);
		// The cover's fade starts as the icon and label fades end, so the whole run takes 800 ms.
		coverOut.setStartOffset(DURATION_MS);
		coverOut.setDuration(DURATION_MS);
		coverOut.setAnimationListener(new Switch1HideAnimationListener(this));
		container.startAnimation(coverOut);
	}

	public void stop() {
		if (!running) {
			return;
		}
		container.clearAnimation();
		// Everything is hidden at once; no fade plays on stop.
		container.setVisibility(View.GONE);
		clearFade(iconView);
		clearFade(labelView);
		// Zero alpha for 1 ms: the layout shows nothing while Switch1AnimationEndListener gets the
		// end through an animation callback.
		AlphaAnimation end = new AlphaAnimation(0f, 0f);
		end.setDuration(1);
		end.setAnimationListener(new Switch1AnimationEndListener(this));
		startAnimation(end);
	}

	/**
	 * The listener is detached before clearAnimation, so clearing this fade cannot reach it; the
	 * view is then hidden.
	 */
	private static void clearFade(View v) {
		Animation a = v.getAnimation();
		if (a != null) {
			a.setAnimationListener(null);
		}
		v.clearAnimation();
		v.setVisibility(View.GONE);
	}
}
