/*
 * Slides and fades one view in or out over 350 ms, and tracks a four-value state so that a toggle
 * is refused while an animation is still running. show and hide set the view's visibility at once,
 * start a lazily built animation set and move into a transitional state. onAnimationEnd receives
 * the end of both sets, settles the state and tells the OnAnimationListener whether the view ended
 * up visible. setShow overwrites the state without touching the view or any animation.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class BarAnimation implements Animation.AnimationListener {

	public static final int SHOW_STATE = 0;
	public static final int HIDE_STATE_B = 1;
	public static final int STATE_SHOWING_B = 2;
	public static final int STATE_HIDDEN_D = 3;
	/**
	 * The private states as the code uses them: STATE_SHOWN while the show animation runs,
	 * STATE_SHOWING once shown and settled, STATE_HIDING while the hide animation runs, and
	 * STATE_HIDDEN once hidden.
	 */
	private static final int STATE_SHOWN = 1;
	private static final int STATE_SHOWING = 2;
	private static final int STATE_HIDING = 3;
	private static final int STATE_HIDDEN = 4;
	private final int slideDirection;
	public static final int ANIM_DURATION = 350;
	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;
	private final View target;
	private OnAnimationListener listener;
	/**
	 * Starts at 4, which is STATE_HIDDEN; the constructor always overwrites it.
	 */
	private int state = 4;

	/**
	 * isShown only seeds the state as STATE_SHOWING or STATE_HIDDEN; the view's visibility is left
	 * as it is.
	 */
	public BarAnimation(View target, int slideDirection, boolean isShown) {
		this.slideDirection = slideDirection;
		this.target = target;
		if (isShown) {
			state = STATE_SHOWING;
		} else {
			state = STATE_HIDDEN;
		}
	}

	/**
	 * Builds each set once, on the first show or hide, and reuses it after reset. Translate
	 * distances are fractions of the view's own size. Direction 0 brings the view in from one
	 * height above, 2 from one width to the left, and 3 from one width to the right. Any other
	 * value, such as the 1 that MultiCamMenu passes, brings it in from one height below. The hide
	 * set runs the same path in reverse.
	 */
	private void initAnimations() {
		if (showAnimation == null) {
			showAnimation = new FastAnimationSet();
			showAnimation.setInterpolator(new AccelerateInterpolator());

			showAnimation.addAnimation(new AlphaAnimation(0, 1));
			if (slideDirection == 0) {
				showAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, (-(1)), Animation.RELATIVE_TO_SELF, 0));
			} else if (slideDirection == 2) {
				showAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -(1), Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
			} else if (slideDirection == 3) {
				showAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
			} else {
				showAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
						Animation.RELATIVE_TO_SELF, 0));

			}

			showAnimation.setDuration(ANIM_DURATION);
			// Both sets report to this object, so onAnimationEnd tells a finished show from a
			// finished hide by the state, not by which animation ended.
			showAnimation.setAnimationListener(this);

		}

		if (hideAnimation == null) {
			hideAnimation = new FastAnimationSet();
			hideAnimation.setInterpolator(new AccelerateInterpolator());
			hideAnimation.addAnimation(new AlphaAnimation(1, 0));

			if (slideDirection == 0) {
				hideAnimation.addAnimation(new FastTranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, (-(1))));
			} else if (slideDirection == 2) {
				hideAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, (-(1)),
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
			} else if (slideDirection == 3) {
				hideAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
			} else {
				hideAnimation.addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
			}
			hideAnimation.setDuration(ANIM_DURATION);
			hideAnimation.setAnimationListener(this);

		}
	}

	public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
		listener = onAnimationListener;
	}

	public void show() {
		show(true);
	}

	public void show(boolean isAnimate) {
		if (!canToggle()) {
			return;
		}
		if (state == STATE_SHOWING) {
			return;
		}

		initAnimations();
		// Cancels any animation still attached to the view before the new one starts.
		target.clearAnimation();
		if (isAnimate) {
			showAnimation.reset();
			target.startAnimation(showAnimation);
			// The view becomes visible as the animation begins. The state stays STATE_SHOWN until
			// onAnimationEnd, and canToggle refuses further toggles in the meantime.
			target.setVisibility(View.VISIBLE);
			state = STATE_SHOWN;
		} else {
			target.setVisibility(View.VISIBLE);
			// Without animation the view goes straight to the settled state and the listener is
			// not called.
			state = STATE_SHOWING;
		}
	}

	public boolean hide() {
		return hide(true);
	}

	/**
	 * Returns false only when an animation is in progress and the request is ignored. An already
	 * hidden view or a started hide returns true.
	 */
	public boolean hide(boolean isAnimate) {
		if (!canToggle()) {
			return false;
		}
		if (state == STATE_HIDDEN) {
			return true;
		}
		initAnimations();
		target.clearAnimation();

		if (isAnimate) {
			hideAnimation.reset();
			target.startAnimation(hideAnimation);
			// Visibility becomes GONE right away, and the state stays STATE_HIDING until
			// onAnimationEnd.
			target.setVisibility(View.GONE);
			state = STATE_HIDING;
		} else {
			target.setVisibility(View.GONE);
			state = STATE_HIDDEN;
		}
		return true;

	}

	/**
	 * Toggling is refused only in the two transitional states.
	 */
	public boolean canToggle() {
		if (state == STATE_SHOWN || state == STATE_HIDING) {
			return false;
		}
		return true;
	}

	/**
	 * Counts the show animation as visible but the hide animation as not.
	 */
	public boolean isVisible() {
		return (state == STATE_SHOWING || state == STATE_SHOWN);
	}

	// false is 4
	public void setShow(boolean isShow) {
		if (isShow) {
			state = STATE_SHOWING;
		} else {
			state = STATE_HIDDEN;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation.equals(showAnimation)) {

		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Ending in STATE_SHOWN means the show animation finished, and any other state is taken as
		// the end of a hide. After a show, requestLayout asks for a fresh layout of the
		// now-settled view.
		if (STATE_SHOWN == state) {
			state = STATE_SHOWING;
			target.requestLayout();
		} else {
			state = STATE_HIDDEN;
		}
		if (listener != null) {
			// The listener gets true only after a show completes.
			listener.onVisibilityChanged(state == STATE_SHOWING);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public static class FastAnimationSet extends AnimationSet {

		/**
		 * Creates a set whose animations keep their own interpolators.
		 */
		FastAnimationSet() {
			super(false);
		}

		/**
		 * Always reports that the transformation matrix changes.
		 */
		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

		/**
		 * Always reports that the bounds do not change.
		 */
		@Override
		public boolean willChangeBounds() {
			return false;
		}
	}

	public static class FastTranslateAnimation extends TranslateAnimation {
		/**
		 * Constructor with the same parameters as the {@link TranslateAnimation}
		 * class.
		 */
		public FastTranslateAnimation(int fromXType, float fromXValue, int toXType,
				float toXValue, int fromYType, float fromYValue, int toYType,
				float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType,
					toYValue);
		}

		/**
		 * Always reports that the transformation matrix changes.
		 */
		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

		/**
		 * Always reports that the bounds do not change.
		 */
		@Override
		public boolean willChangeBounds() {
			return false;
		}
	}

	/**
	 * Called from onAnimationEnd after each finished animated show or hide, never after the
	 * non-animated paths.
	 */
	public static interface OnAnimationListener {
		public void onVisibilityChanged(boolean isVisible);
	}

}
