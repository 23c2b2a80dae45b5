package com.velbevik.show.widget;

class VideoImageResourceRunnable implements Runnable
{
    final SmallVideoLayout owner;
    private final int resId;
    VideoImageResourceRunnable(SmallVideoLayout smallvideolayout, int i) 
    {
    	this.owner = smallvideolayout;
        resId = i;
    }

    /**
     * Sets the battery icon resource when run; skipped while batteryIcon is null.
     */
    public void run()
    {
    	if(owner.batteryIcon != null)
    		owner.batteryIcon.setImageResource(resId);
    }
}
