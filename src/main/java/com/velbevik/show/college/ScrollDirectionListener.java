/*
 * Fades in the personal page's title bar background as the list scrolls, and sets the images and
 * text colors of the title bar.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.widget.PullToRefreshBase;

class ScrollDirectionListener implements PullToRefreshBase.OnScrollDirectionListener {
    @Override
    public void onScrolled(int scrollHeight) {
        int titleHeight = activity.titleBarLayout.getHeight();
        // Alpha grows linearly with scroll up to the title bar height. With a 120px bar, a 30px
        // scroll gives 255*30/120 = 63; from 120px on, the background is fully opaque. Multiplying
        // before dividing keeps small scrolls from rounding to 0.
        if (scrollHeight < titleHeight) {
            activity.titleBarLayout.getBackground().setAlpha(255 * scrollHeight / titleHeight);
        } else {
            activity.titleBarLayout.getBackground().setAlpha(255);
        }
        // Both branches set the same images and colors, so the title bar's look does not depend on
        // whether the list has moved.
        if (scrollHeight != 0) {
            activity.backToHome.setImageResource(R.drawable.icon_home_grey);
            activity.backImage.setImageResource(R.drawable.btn_back_icon);
            activity.backText.setTextColor(0xFF808080);
            activity.titleView.setTextColor(0xFF4c4c4c);
        } else {
            activity.backToHome.setImageResource(R.drawable.icon_home_grey);
            activity.backImage.setImageResource(R.drawable.btn_back_icon);
            activity.backText.setTextColor(0xFF808080);
            activity.titleView.setTextColor(0xFF4c4c4c);
        }
    }

    ScrollDirectionListener(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;
}
