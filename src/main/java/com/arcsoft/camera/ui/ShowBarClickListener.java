package com.arcsoft.camera.ui;

import android.view.View;

/**
 * Reverse of LeadClickListener: hides the bar animation and shows the view again
 * (View.VISIBLE).
 */
class ShowBarClickListener implements View.OnClickListener
{
    final PreviewBottomBar bottomBar;
    private final BarAnimation animation;
    private final View view;

    ShowBarClickListener(PreviewBottomBar bottomBar, BarAnimation animation, View view) {
        this.bottomBar = bottomBar;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView)
    {
        animation.hide();
        view.setVisibility(View.VISIBLE);
    }
}
