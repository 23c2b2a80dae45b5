/*
 * Reverse of FlipToBackListener. When the prior animation ends, it hides the new-fashion view,
 * shows the hair animation layout again and applies a 90-to-0 degree rotation to it about the
 * given centre.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.arcsoft.camera.ui.Rotate3dAnimation;

class FlipToFrontListener implements Animation.AnimationListener {

    /*package*/ final StartActivity activity;
    private final float centerX;
    private final float centerY;

    /*package*/ FlipToFrontListener(StartActivity activity, float centerX, float centerY) {
        this.activity = activity;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {

        activity.newFashionHairView.setVisibility(View.GONE);
        activity.hairAnimationLayout.setVisibility(View.VISIBLE);

        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(90, 0, centerX,
                centerY, 310.0f, false);
        // With a duration of 0, the rotation jumps straight to its 0-degree end state, and
        // fill-after holds it there. The layout therefore reappears at once rather than turning
        // back in.
        rotate3dAnimation.setDuration(0);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
        activity.hairAnimationLayout.startAnimation(rotate3dAnimation);
    }
}
