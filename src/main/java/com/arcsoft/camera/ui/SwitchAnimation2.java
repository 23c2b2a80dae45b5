/*
 * A full-size overlay, hidden until start, with a black background, a centred icon, and two images
 * at the top centre and the top right. start grows the icon to 1.5 times its size about its own
 * centre and fades the top-centre image over 600 ms, keeping it transparent afterwards. That
 * fade's listener is given this view. stop clears these animations, starts a 300 ms fade on the
 * whole overlay with its own end listener, and hides the overlay in the same call.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;

/**
 * The cover played while the camera opens: a dark background with the camera icon, which fades
 * away and tells the listener (event 117571664) when the preview shows. Stopping it early tells
 * 117571663.
 */
public class SwitchAnimation2 extends RelativeLayout {
	private static final int DURATION_MS = 600;
	boolean running = false;
	IBase listener;
	View background;
	ImageView iconView;
	ImageView labelView;
	ImageView hintView;

	public SwitchAnimation2(Context context, IBase listener) {
		super(context);
		this.listener = listener;
		background = new View(context);
		background.setBackgroundColor(Color.BLACK);
		addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		iconView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(iconView, lp);
		labelView = new ImageView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(labelView, lp);
		hintView = new ImageView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(hintView, lp);
		// The whole layout, not only its background, starts hidden, and start shows it.
		setVisibility(View.GONE);
	}

	/** center: the icon in the middle; remote and close: the two corner images. */
	public void setDrawables(int center, int remote, int close) {
		iconView.setImageResource(center);
		labelView.setImageResource(remote);
		hintView.setImageResource(close);
	}

	public void start() {
		running = true;
		setVisibility(View.VISIBLE);
		background.setBackgroundColor(Color.BLACK);
		iconView.setVisibility(View.VISIBLE);
		labelView.setVisibility(View.VISIBLE);
		// The top-right image is shown but not animated.
		hintView.setVisibility(View.VISIBLE);
		// Scales from 1 to 1.5 on both axes with the pivot at half the icon's width and height, so
		// the icon grows in place. Without fill-after it snaps back to full size when the
		// animation is done.
		ScaleAnimation iconAnim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		iconAnim.setDuration(DURATION_MS);
		iconView.startAnimation(iconAnim);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(DURATION_MS);
		// Fill-after keeps the image transparent once the fade ends, while its visibility stays
		// VISIBLE.
		fade.setFillAfter(true);
		fade.setAnimationListener(new Switch2AnimationListener(this));
		labelView.startAnimation(fade);
	}

	public void stop() {
		if (!running) {
			return;
		}
		clearAnimation();
		iconView.clearAnimation();
		labelView.clearAnimation();
		AlphaAnimation out = new AlphaAnimation(1f, 0f);
		// Half of 600 ms, which is 300 ms.
		out.setDuration(DURATION_MS / 2);
		out.setAnimationListener(new Switch2AnimationEndListener(this));
		startAnimation(out);
		// Visibility goes to GONE right after the fade is started, in the same call.
		setVisibility(View.GONE);
	}

	public boolean isRunning() {
		return running;
	}
}
