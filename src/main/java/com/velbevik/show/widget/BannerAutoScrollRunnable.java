/*
 * Background loop that pages a banner forward on a timer. It hands each step to the banner's
 * handler, so the page change runs on that handler's thread.
 */
package com.velbevik.show.widget;

import android.os.SystemClock;

class BannerAutoScrollRunnable implements Runnable
{

    public void run()
    {
        // Advance the banner every 4 seconds, blocking while paused
        while(owner.autoScrolling) 
        {
        	SystemClock.sleep(4000L);
        	owner.scrollHandler.sendEmptyMessage(0);
            synchronized(owner.scrollLock)
            {
                if(owner.paused)
                    try
                    {
                        // Only a notify on scrollLock or an interrupt ends this wait, and either
                        // way the loop then checks autoScrolling again.
                        owner.scrollLock.wait();
                    }
                    catch(InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
            }
        }
    }

    final ShareBannerView owner;
    
    BannerAutoScrollRunnable(ShareBannerView shareBannerView) 
    {
    	owner = shareBannerView;
    }
}
