/*
 * A LinearLayout bar that hands show, hide and state queries to a BarAnimation driving itself. By
 * default the bar slides in from the bottom edge. setAnimationDirection swaps in a new helper that
 * slides from the bottom or from the right.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomBottomBar extends LinearLayout{
	private static final String TAG = CustomBottomBar.class.getSimpleName();

	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;

	private BarAnimation animation = null;
	private int direction = DIRECTION_UP;

	public CustomBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		animation =  new BarAnimation(this, BarAnimation.DIRECTION_BOTTOM, false);
	}
	
	public CustomBottomBar(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Each call replaces the helper with a new one that starts hidden, so an earlier listener and
	 * shown state are lost; call it before setOnAnimationListener. DIRECTION_UP gives the bottom
	 * slide, and any other value gives the right slide.
	 */
	public void setAnimationDirection(int direction){
		this.direction = direction;
		if(this.direction == DIRECTION_UP){
			animation =  new BarAnimation(this, BarAnimation.DIRECTION_BOTTOM, false);
		}else{
			animation =  new BarAnimation(this, BarAnimation.DIRECTION_RIGHT, false);
		}
	}

	public void show() {
		show(true);
	}

	public void show(boolean withAnimation) {
		animation.show(withAnimation);
	}

	public void hide() {
		this.hide(true);
	}

	public void hide(boolean withAnimation) {
		// The boolean returned by BarAnimation.hide is dropped here.
		animation.hide(withAnimation);
	}

	public boolean isBarShown() {
		return animation.isShown();
	}

	public void setShow(boolean isShow) {
		animation.setShow(isShow);
	}

	public boolean isIdle() {
		return animation.isIdle();
	}

	public void setOnAnimationListener(BarAnimation.OnAnimationListener l) {
		animation.setOnAnimationListener(l);
	}
}
