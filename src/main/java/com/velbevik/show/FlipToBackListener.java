/*
 * Completes a two-half 3D flip. When the first half ends, it hides the hair animation layout,
 * shows the new-fashion view, and turns that view from 90 to 180 degrees about the given centre
 * over 400 ms.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.arcsoft.camera.ui.Rotate3dAnimation;

class FlipToBackListener implements Animation.AnimationListener {

    /*package*/ final StartActivity activity;
    private final float centerX;
    private final float centerY;

    /*package*/ FlipToBackListener(StartActivity activity, float centerX, float centerY) {
        this.activity = activity;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {

        activity.hairAnimationLayout.setVisibility(View.GONE);
        activity.newFashionHairView.setVisibility(View.VISIBLE);

        // Starting at 90 degrees, where the first half leaves the view edge-on, keeps the turn
        // continuous across the swap of visible views.
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(90, 180, centerX,
                centerY, 0.0f, false);
        rotate3dAnimation.setDuration(400L);
        // Fill-after holds the view at 180 degrees once the turn ends.
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
        activity.newFashionHairView.startAnimation(rotate3dAnimation);
    }
}
