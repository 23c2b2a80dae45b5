package com.velbevik.show.widget;

import com.velbevik.show.view.BarAnimation;

/**
 * Removes the popup from layout once its bar animation reports itself hidden.
 */
class CollegeThroughPopupAnimationListener implements BarAnimation.OnAnimationListener {
    final CollegeThroughPopupView throughPopup;

    CollegeThroughPopupAnimationListener(CollegeThroughPopupView collegeThroughPopupView) {
        throughPopup = collegeThroughPopupView;
    }

    @Override
    public void onVisibilityChanged(boolean shown) {
        // Only the hide transition acts. Becoming visible leaves the popup untouched.
        if(!shown)
        {
            // 8 is View.GONE, so the hidden popup takes no layout space.
            throughPopup.setVisibility(8);
        }
    }
}
