/*
 * Reacts to the through popup's BarAnimation: when the animation reports the popup as no longer
 * shown, the popup view is set to GONE, and a shown report changes nothing.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class CollegeThroughPopupAnimationListener implements BarAnimation.OnAnimationListener {
    final CollegeThroughPopupView throughPopup;

    CollegeThroughPopupAnimationListener(CollegeThroughPopupView collegeThroughPopupView) {
        throughPopup = collegeThroughPopupView;
    }

    @Override
    public void onVisibilityChanged(boolean shown) {
        if(!shown)
        {
            // The hidden popup takes no layout space.
            throughPopup.setVisibility(View.GONE);
        }
    }
}
