package com.bralefen.effvideo.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.bralefen.views.ProgressListener;
import com.bralefen.views.SectorProgressView;

/**
 * Animated changes of the camera and main screens' views: fades to an alpha (a view faded to 0
 * is hidden at the end, one faded up is shown first).
 */
public class PreviewHelper {

	/** Fades the view to alpha over duration ms. */
	public final void fade(View view, float alpha, long duration) {
		fadeWithCallback(view, alpha, duration, null);
	}

	/** Fades the view to alpha over duration ms, then runs endAction (if any). */
	public final void fadeWithCallback(final View view, final float alpha, long duration, final Runnable endAction) {
		if (view == null) {
			return;
		}
		view.animate().cancel();
		if (alpha > 0 && view.getVisibility() != View.VISIBLE) {
			view.setAlpha(0f);
			view.setVisibility(View.VISIBLE);
		}
		view.animate().alpha(alpha).setDuration(duration).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (alpha <= 0) {
					view.setVisibility(View.GONE);
				}
				if (endAction != null) {
					endAction.run();
				}
			}
		}).start();
	}

	/** Fades the view to alpha while it slides to translationY, then runs endAction (if any). */
	public final void fadeAndSlideThen(final View view, float alpha, float translationY, long duration, final Runnable endAction) {
		if (view == null) {
			return;
		}
		view.animate().cancel();
		view.animate().alpha(alpha).translationY(translationY).setDuration(duration).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (endAction != null) {
					endAction.run();
				}
			}
		}).start();
	}

	/** Fades the view to alpha while it slides to translationY. */
	public final void fadeAndSlide(View view, float alpha, float translationY, long duration) {
		fadeAndSlideThen(view, alpha, translationY, duration, null);
	}

	/** Slides the view to translationY. */
	public final void slideTo(View view, float translationY, long duration) {
		if (view != null) {
			view.animate().translationY(translationY).setDuration(duration).start();
		}
	}

	/** Pops the view to alpha, moving it by offsetX on the way; returns the running animation. */
	public final Animator popTo(View view, float alpha, float offsetX) {
		return popToThen(view, alpha, offsetX, null);
	}

	/** As popTo, then tells listener (if any). */
	public final Animator popToThen(View view, float alpha, float offsetX, Animator.AnimatorListener listener) {
		AnimatorSet set = new AnimatorSet();
		float scale = alpha > 0 ? 1.0f : 0.6f;
		set.playTogether(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), alpha),
				ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX() + offsetX, 0f),
				ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), scale),
				ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), scale));
		set.setDuration(200);
		if (listener != null) {
			set.addListener(listener);
		}
		set.start();
		return set;
	}

	/** Sets the view's alpha and shifts it down by translationY, animated. */
	public static void fadeAndShift(View view, float alpha, float translationY, long duration) {
		if (view != null) {
			view.animate().alpha(alpha).translationY(translationY).setDuration(duration).start();
		}
	}

	/** A short grow-and-back bounce. */
	public static void bounce(View view) {
		if (view != null) {
			view.setScaleX(0.8f);
			view.setScaleY(0.8f);
			view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
		}
	}

	/** Shows a just-saved photo's thumbnail under a sweeping progress; both go once it is done. */
	public final void start(final ImageView preview, final SectorProgressView progress) {
		progress.setVisibility(View.VISIBLE);
		progress.reset();
		progress.setListener(new ProgressListener() {
			@Override
			public void onFinished() {
				progress.post(new Runnable() {
					@Override
					public void run() {
						progress.setVisibility(View.GONE);
						fade(preview, 0f, 300);
					}
				});
			}
		});
		progress.startProgress();
	}
}
