/*
 * A full-size layout with a black cover and a centred icon. start shows both and fades the icon
 * over 400 ms. The cover's fade waits 400 ms and then takes 400 more, so the cover is gone 800 ms
 * after start. The listener classes are given this view and report the ends. stop hides both at
 * once and hands the end to a listener on a 1 ms animation of the layout itself.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;

/**
 * The cover of a camera switch: the icon fades out first, then the cover, which tells the
 * listener 117571664; stopping early tells 117571663.
 */
public class SwitchAnimation extends RelativeLayout {
	private static final int DURATION_MS = 400;
	/**
	 * Set by start; stop does nothing unless it is true.
	 */
	boolean running = false;
	IBase listener;
	View container;
	ImageView iconView;

	public SwitchAnimation(Context context, IBase listener) {
		super(context);
		this.listener = listener;
		container = new RelativeLayout(context);
		container.setBackgroundColor(0xff000000);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		iconView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(iconView, lp);
		// The cover starts hidden, and start shows it.
		container.setVisibility(View.GONE);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void start() {
		running = true;
		container.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		AlphaAnimation iconOut = new AlphaAnimation(1f, 0f);
		iconOut.setDuration(DURATION_MS);
		iconOut.setAnimationListener(new SwitchDismissAnimationListener(this));
		iconView.startAnimation(iconOut);
		AlphaAnimation coverOut = new AlphaAnimation(1f, 0f);
		// The offset makes the cover start fading only once the icon's fade is over.
		coverOut.setStartOffset(DURATION_MS);
		coverOut.setDuration(DURATION_MS);
		coverOut.setAnimationListener(new SwitchHideAnimationListener(this));
		container.startAnimation(coverOut);
	}

	public void stop() {
		if (!running) {
			return;
		}
		container.clearAnimation();
		iconView.clearAnimation();
		container.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		// This 1 ms animation stays transparent throughout and carries SwitchAnimationEndListener,
		// so the early end is also reported through an animation callback.
		AlphaAnimation end = new AlphaAnimation(0f, 0f);
		end.setDuration(1);
		end.setAnimationListener(new SwitchAnimationEndListener(this));
		startAnimation(end);
	}
}
