/*
 * Background loop that, while the banner's autoScrolling flag stays set, sleeps four seconds,
 * sends message 0 to the banner's handler, then parks on the banner's lock whenever threadWait is
 * set.
 */
package com.velbevik.show.widget;

import android.os.SystemClock;

class BannerAutoScrollTask implements Runnable {

    final CollegeBannerView    banner;

    BannerAutoScrollTask(CollegeBannerView cbanner) {
        banner = cbanner;
    }

    @Override
    public void run() {
        while (banner.autoScrolling) {
            SystemClock.sleep(4000L);
            // The message is sent before the wait check, so one more message still goes out after
            // waiting is requested during the sleep.
            banner.handler.sendEmptyMessage(0);
            synchronized (banner.lock) {
                try {
                    if (banner.threadWait) {
                        banner.lock.wait();
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
