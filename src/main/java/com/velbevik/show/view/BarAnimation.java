/*
 * Shows and hides a view by fading it while sliding it in from, or out toward, one edge, and
 * tracks which of four states the view is in. show and hide start the right animation set, change
 * the view's visibility at once and enter an animating state. Because this object listens to both
 * sets, onAnimationEnd settles the state and tells the OnAnimationListener. Calls that arrive
 * while an animation runs are ignored. Both sets are built on the first show or hide and reused
 * after that, and setShow overwrites the state without touching the view.
 */
package com.velbevik.show.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class BarAnimation implements Animation.AnimationListener {
	// 动画方向
	public static final int DIRECTION_TOP = 0;
	/**
	 * Any direction value other than TOP, LEFT or RIGHT takes the bottom branch in initAnimations.
	 */
	public static final int DIRECTION_BOTTOM = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_RIGHT = 3;

	/**
	 * In milliseconds, because Animation.setDuration takes milliseconds; both sets use it.
	 */
	public static final int ANIMATION_DURATION = 350;

	/**
	 * isIdle is false only in the two animating states, 1 and 3.
	 */
	private static final int STATE_SHOW_ANIMATING = 1;// 显示动画
	private static final int STATE_SHOWN = 2;// 已经显示
	private static final int STATE_HIDE_ANIMATING = 3;// 隐藏动画
	private static final int STATE_HIDDEN = 4;// 已经隐藏
	private AnimationSet showAnimation, hideAnimation;
	private final View view;
	private final int direction;
	private OnAnimationListener listener;
	private int state = STATE_HIDDEN;

	/**
	 * isShown only seeds the state; the view's current visibility is left as it is.
	 */
	public BarAnimation(View view, int direction, boolean isShown) {
		this.direction = direction;
		this.view = view;

		state = isShown ? STATE_SHOWN : STATE_HIDDEN;
	}

	/**
	 * Each set is created only while its field is null, so repeated calls reuse the same objects;
	 * this object is the listener of both.
	 */
	private void initAnimations() {
		if (showAnimation == null) {
			showAnimation = new FastAnimationSet();
			final AnimationSet set = showAnimation;
			set.setInterpolator(new AccelerateInterpolator());
			set.addAnimation(new AlphaAnimation(0f, 1f));

			if (direction == DIRECTION_TOP) {// top
				// RELATIVE_TO_SELF values are fractions of the view's own size, so a view 120 px
				// tall starts 120 px above its place (-1 on Y) and ends at 0.
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (direction == DIRECTION_LEFT) {// left
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (direction == DIRECTION_RIGHT) {// right
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else {// bottom
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f));
			}
			// The duration set on the AnimationSet is applied to each child, so the fade and the
			// slide end together.
			set.setDuration(ANIMATION_DURATION);
			set.setAnimationListener(this);
		}
		if (hideAnimation == null) {
			hideAnimation = new FastAnimationSet();
			final AnimationSet set = hideAnimation;
			set.setInterpolator(new AccelerateInterpolator());
			set.addAnimation(new AlphaAnimation(1f, 0f));

			if (direction == DIRECTION_TOP) {// top
				// Of all the slides, only the top hide slide is a FastTranslateAnimation.
				set.addAnimation(new FastTranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f));
			} else if (direction == DIRECTION_LEFT) {// left
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (direction == DIRECTION_RIGHT) {// right
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else {// bottom
				set.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f));
			}
			set.setDuration(ANIMATION_DURATION);
			set.setAnimationListener(this);
		}
	}

	public void setOnAnimationListener(OnAnimationListener listener) {
		this.listener = listener;
	}

	public interface OnAnimationListener {
		public void onVisibilityChanged(boolean isShown);
	}

	/**
	 * super(false) makes the children keep their own interpolators. The overrides report to the
	 * framework that the set changes only the transformation matrix, never the view's bounds.
	 */
	public static class FastAnimationSet extends AnimationSet {

		FastAnimationSet() {
			super(false);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

	}

	public static class FastTranslateAnimation extends TranslateAnimation {

		public FastTranslateAnimation(int fromXType, float fromXValue,
				int toXType, float toXValue, int fromYType, float fromYValue,
				int toYType, float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType,
					fromYValue, toYType, toYValue);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

	}

	public void show() {
		show(true);
	}

	public void show(boolean withAnimation) {
		// Unlike hide, this gives no result, and a call made while animating or already shown is
		// dropped silently.
		if (!isIdle() || state == STATE_SHOWN) {
			return;
		}
		initAnimations();
		// Drops any leftover animation on the view before the next one starts.
		view.clearAnimation();
		if (withAnimation) {
			// reset rewinds the reused set so it plays again from its first frame.
			showAnimation.reset();
			view.startAnimation(showAnimation);
			view.setVisibility(View.VISIBLE);
			// The state stays SHOW_ANIMATING until onAnimationEnd moves it to SHOWN.
			state = STATE_SHOW_ANIMATING;
		} else {
			view.setVisibility(View.VISIBLE);
			state = STATE_SHOWN;
		}
	}

	public boolean hide() {
		return hide(true);
	}

	/**
	 * Returns false only while an animation is running; it returns true if the view is already
	 * hidden or a hide was started.
	 */
	public boolean hide(boolean withAnimation) {
		if (!isIdle()) return false;
		if (state == STATE_HIDDEN) return true;

		initAnimations();
		view.clearAnimation();
		if (withAnimation) {
			hideAnimation.reset();
			view.startAnimation(hideAnimation);
			view.setVisibility(View.GONE);
			// The state stays HIDE_ANIMATING until onAnimationEnd moves it to HIDDEN.
			state = STATE_HIDE_ANIMATING;
		} else {
			view.setVisibility(View.GONE);
			state = STATE_HIDDEN;
		}
		return true;
	}

	public boolean isIdle() {
		return state != STATE_SHOW_ANIMATING && state != STATE_HIDE_ANIMATING;
	}

	public boolean isShown() {
		// A show in progress counts as shown, and a hide in progress counts as not shown.
		return state == STATE_SHOW_ANIMATING || state == STATE_SHOWN;
	}

	/**
	 * If this is called during a show animation, the later onAnimationEnd no longer sees
	 * SHOW_ANIMATING and sets HIDDEN.
	 */
	public void setShow(boolean isShow) {
		state = isShow ? STATE_SHOWN : STATE_HIDDEN;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		animation.equals(showAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Every end other than a show end settles to HIDDEN, so the listener gets true only after
		// a show finishes.
		if (STATE_SHOW_ANIMATING == state) {
			state = STATE_SHOWN;
			view.requestLayout();
		} else {
			state = STATE_HIDDEN;
		}
		if (listener != null) listener
				.onVisibilityChanged(state == STATE_SHOWN);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
