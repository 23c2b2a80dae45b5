/*
 * Background thread that polls the VideoView while it plays and posts a progress update to the
 * layout's handler about once a second. When playback is within a second of the end, it also posts
 * a rewind. It loops until released is set, and any exception ends the loop.
 */
package com.velbevik.show.widget;

class FullScreenVideoProgressThread extends Thread {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoProgressThread(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void run() {
        try {
            while(!videoLayout.released)
            {
                // Block here while playback is paused
                synchronized(videoLayout.threadLock)
                {
                    try {
                        // It waits only if threadWaiting is true when checked; an interrupt during
                        // the wait is printed and the loop carries on.
                        if(videoLayout.threadWaiting)
                        {
                            videoLayout.threadLock.wait();
                        }
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                int position = videoLayout.videoView.getCurrentPosition();
                if(videoLayout.videoView.isPlaying())
                {
                    videoLayout.state = 0;
                    String time = videoLayout.formatTime(position);
                    videoLayout.handler.post(new FullScreenVideoProgressUpdater(this, position, time));
                    // The position was read before this 1000 ms sleep, so the end check below uses
                    // a value up to a second old.
                    Thread.sleep(1000L);
                    // Example: duration 60000 and position 59200 give a gap of 800, which is at
                    // most 1000, so a rewind-and-pause is posted.
                    if(Math.abs(videoLayout.duration - position) <= 1000)
                    {
                        videoLayout.handler.post(new FullScreenVideoRestartRunnable(this));
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
