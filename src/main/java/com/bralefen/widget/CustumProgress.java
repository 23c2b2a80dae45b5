/*
 * Shows a two-ring spinning loader. Construction inflates a layout with inner and outer images and
 * starts a separately loaded animation on each right away. Overriding setVisibility ties the
 * animations to visibility: making the view visible restarts them, and any other value cancels
 * them and hides both images before the parent's own visibility is set.
 */
package com.bralefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralefen.camera.common.R;

/**
 * 旋转加载进度图
 */
public class CustumProgress extends RelativeLayout {
	private Context context;
	ImageView innerBar,outerBar;
	Animation innerAnimation,outerAnimation;
	public CustumProgress(Context context) {
		super(context);
		this.context = context;
		init();

	}
	public CustumProgress(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init(){
		inflate(context, R.layout.recycleview_footview_progress, this);
		innerBar=(ImageView)findViewById(R.id.progress_bar_inner);
		outerBar=(ImageView)findViewById(R.id.progress_bar_out);
		startAnimations();
	}
	// 开始旋转
	private void startAnimations() {
		innerBar.setVisibility(View.VISIBLE);
		outerBar.setVisibility(View.VISIBLE);
		// Animations are loaded afresh on every start, so each setVisibility(VISIBLE) call
		// replaces the previous objects and listeners instead of reusing them.
		innerAnimation = AnimationUtils.loadAnimation(context,R.anim.listview_load_anim_n);
		outerAnimation = AnimationUtils.loadAnimation(context,R.anim.listview_load_anim_z);
		// Each ring gets its own listener object that holds this view.
		innerAnimation.setAnimationListener(new InnerAnimationListener(this));
		outerAnimation.setAnimationListener(new OuterAnimationListener(this));
		innerBar.startAnimation(innerAnimation);
		outerBar.startAnimation(outerAnimation);
	}
	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			startAnimations();
		} else {
			// The null checks cover a hide request that arrives before any animation has been
			// loaded.
			if (innerAnimation != null) {
				innerAnimation.cancel();
			}
			if (outerAnimation != null) {
				outerAnimation.cancel();
			}
			innerBar.setVisibility(View.GONE);
			outerBar.setVisibility(View.GONE);
		}
		// Called last, after the rings have been started or hidden.
		super.setVisibility(visibility);
	}

}
