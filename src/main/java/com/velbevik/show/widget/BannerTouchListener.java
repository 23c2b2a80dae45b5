/*
 * Asks the banner's parent not to intercept touches on the banner. Returning false leaves the
 * event unconsumed, so the banner still handles it.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener
    implements android.view.View.OnTouchListener
{

    BannerTouchListener(ShareBannerView shareBannerView)
    {
    	owner = shareBannerView;
    }
    
    public boolean onTouch(View view, MotionEvent event)
    {
        owner.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
    
    final ShareBannerView owner;
}
