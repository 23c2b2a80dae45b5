/*
 * Worker thread that runs until the layout is released. During playback it samples the position
 * once a second and posts it to the UI handler, and it parks on threadLock while threadWaiting is
 * set.
 */
package com.velbevik.show.widget;

class VideoProgressThread extends Thread {

    final SmallVideoLayout videoLayout;
    
    VideoProgressThread(SmallVideoLayout smallVideoLayout) {
        this.videoLayout = smallVideoLayout;
    }

    public void run() {
        try {
            while (!videoLayout.released) {
                // Block while progress updates are suspended
                synchronized (videoLayout.threadLock){
                    try {
                        if (videoLayout.threadWaiting) {
                            // Only a notify on threadLock or an interrupt ends this wait, after
                            // which released is checked again.
                            videoLayout.threadLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (videoLayout.videoView.isPlaying()) {
                    videoLayout.playState = 0;
                    int position = videoLayout.videoView.getCurrentPosition();
                    String time = videoLayout.formatTime(position);
                    videoLayout.uiHandler.post(new VideoProgressUpdateRunnable(VideoProgressThread.this, position, time));
                    sleep(1000L);
                }
            }
            return ;
        }catch(Exception ex) {
        	// Any exception, including an interrupt during sleep, ends the thread.
        	ex.printStackTrace();
        }
    }

}
