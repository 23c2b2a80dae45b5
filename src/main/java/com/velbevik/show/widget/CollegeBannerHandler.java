/*
 * Advances a CollegeBannerView's pager by one page each time any message is handled, regardless of
 * the message's contents.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class CollegeBannerHandler extends Handler {
    final CollegeBannerView banner;

    CollegeBannerHandler(CollegeBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The scroller time is set before the page change so that this automatic move uses the 350
        // setting.
        banner.setScrollerTime(350);
        banner.bannerPager.setCurrentItem(banner.bannerPager
                .getCurrentItem() + 1);
    }
}
