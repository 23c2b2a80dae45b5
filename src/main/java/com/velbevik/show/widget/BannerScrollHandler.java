/*
 * Handles the banner's auto-scroll messages: each message, whatever its what code, moves the pager
 * one page on, so item 3 becomes item 4.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class BannerScrollHandler extends Handler
{

    final ShareBannerView owner;

    BannerScrollHandler(ShareBannerView shareBannerView)
    {
        this.owner = shareBannerView;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        owner.setScrollerTime(350);
        owner.viewPager.setCurrentItem(1 + owner.viewPager.getCurrentItem());
    }
}
