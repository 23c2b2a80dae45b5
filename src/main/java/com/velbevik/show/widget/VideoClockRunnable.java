/*
 * Shows the current wall-clock time on the video layout as 24-hour HH:mm, for example 21:05, in
 * the default time zone. Nothing happens while timeText is null.
 */
package com.velbevik.show.widget;

import java.text.SimpleDateFormat;
import java.util.Date;

class VideoClockRunnable implements Runnable {

    final SmallVideoLayout owner;
    
    VideoClockRunnable(SmallVideoLayout smallVideoLayout) {
    	this.owner = smallVideoLayout;
    }

    public void run() {
    	if(owner.timeText != null){
    		Date date  = new Date();
    		SimpleDateFormat sdfd= new SimpleDateFormat("HH:mm");
    		owner.timeText.setText(sdfd.format(date));
    	}
    }
}
