package com.velbevik.show.widget;

class VideoProgressThread extends Thread {

    final SmallVideoLayout videoLayout;
    
    VideoProgressThread(SmallVideoLayout smallvideolayout) {
        this.videoLayout = smallvideolayout;
    }

    /**
     * Runs until released is set; any exception ends the thread after printing it.
     */
    public void run() {
        try {
            while (!videoLayout.released) {
                // Block while progress updates are suspended
                synchronized (videoLayout.threadLock){
                    try {
                        // Waits on threadLock while threadWaiting is set; another thread must
                        // notify threadLock to resume.
                        if (videoLayout.threadWaiting) {
                            videoLayout.threadLock.wait();
                        }
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                    }
                }
                if (videoLayout.videoView.isPlaying()) {
                    videoLayout.playState = 0;
                    int i = videoLayout.videoView.getCurrentPosition();
                    String s = videoLayout.formatTime(i);
                    // Views are updated through uiHandler, not from this thread.
                    videoLayout.uiHandler.post(new VideoProgressUpdateRunnable(VideoProgressThread.this, i, s));
                    sleep(1000L);
                }
            }
            return ;
        }catch(Exception exception) {
        	exception.printStackTrace();
        }
    }

}
