package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading icon of the personal page's title bar: it turns on its own while setNeedAnimation
 * is true, and otherwise stands still (the pull progress turns it through setRotation).
 */
public class RotateAnimationImageView extends ImageView {

	private static final long TURN_MS = 800;

	private boolean needAnimation;

	public RotateAnimationImageView(Context context) {
		super(context);
	}

	public RotateAnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setNeedAnimation(boolean needAnimation) {
		if (this.needAnimation == needAnimation) {
			return;
		}
		this.needAnimation = needAnimation;
		if (needAnimation) {
			RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			turn.setDuration(TURN_MS);
			turn.setRepeatCount(Animation.INFINITE);
			turn.setInterpolator(new LinearInterpolator());
			startAnimation(turn);
		} else {
			clearAnimation();
		}
	}
}
