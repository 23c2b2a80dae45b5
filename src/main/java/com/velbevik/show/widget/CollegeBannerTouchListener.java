/*
 * Touch listener that, on every touch, asks the banner's parent not to intercept touch events,
 * then returns false so the event still reaches the banner's own handling.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class CollegeBannerTouchListener implements android.view.View.OnTouchListener{

    final CollegeBannerView banner;

    CollegeBannerTouchListener(CollegeBannerView cbanner) {
        super();
        this.banner = cbanner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        banner.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

}
