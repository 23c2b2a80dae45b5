/*
 * Sets a decoded bitmap on the group view's icon at the stored index, on the thread of whichever
 * handler it is posted to.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class CollegeIconUpdateRunnable implements Runnable
{
	final CollegeIconLoaderThread owner;
	private final Bitmap bitmap;
	private final int index;
	
	CollegeIconUpdateRunnable(CollegeIconLoaderThread thread, int i, Bitmap bitmap) 
    {
		owner = thread;
		index = i;
        this.bitmap = bitmap;
    }

    public void run()
    {
    	owner.groupView.groupIcons[index].setImageBitmap(bitmap);
    }
}
