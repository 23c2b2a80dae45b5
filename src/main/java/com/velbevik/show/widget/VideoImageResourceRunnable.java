/*
 * Sets a stored image resource on the video layout's battery icon when run; nothing happens while
 * batteryIcon is null.
 */
package com.velbevik.show.widget;

class VideoImageResourceRunnable implements Runnable
{
    final SmallVideoLayout owner;
    private final int resId;
    VideoImageResourceRunnable(SmallVideoLayout smallVideoLayout, int iconRes) 
    {
    	this.owner = smallVideoLayout;
        resId = iconRes;
    }

    public void run()
    {
    	if(owner.batteryIcon != null)
    		owner.batteryIcon.setImageResource(resId);
    }
}
