/*
 * Turns successive cumulative byte counts into a smoothed bytes-per-second figure. At most once
 * per 500 ms, calculation computes the rate since the last sample, adds random jitter, stores it
 * in a five-slot ring and returns the average of all five slots. Each sample restarts a 3-second
 * reset; if no new sample comes in time, cleanSpeed zeroes the ring and reports 0 to the listener.
 */
package com.qihoo.download1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

public class CalcDownloadSpeed {

    private static final int CLEAN_SPEED_DELAY = 3000;

    private static final int DELAY = 500;

    private final int MSG_CLEAN_SPEED = 1;

    private long mLastTime;

    private long mLastDownloadSize;

    /**
     * Bound to the looper of the thread that constructs this object, which is where cleanSpeed
     * runs.
     */
    protected Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLEAN_SPEED) {
                cleanSpeed();
            }
        }
    };

    private int mSpeed;

    private int mSpeedIndex = 0;

    /**
     * Empty slots count as zero in the average, so after a single sample of 100000 the reported
     * speed is 20000.
     */
    protected int[] mSpeedArray = new int[5];

    private ISpeedChangedListener mSpeedListener;

    public int calculation(long currentSize) {
        // Calls inside the 500 ms window return the previous average unchanged.
        if ((System.currentTimeMillis() - mLastTime) > DELAY) {
            // On the first sample the baseline is set to the current size, so that sample counts
            // as speed 0 rather than the whole size.
            if (mLastDownloadSize == 0) {
                mLastDownloadSize = currentSize;
            }
            // Scaled by the elapsed time: 50,000 new bytes over 500 ms give 100,000 per second.
            long elapsed = System.currentTimeMillis() - mLastTime;
            int speed = (int) ((currentSize - mLastDownloadSize) * 1000 / elapsed);
            updateSpeed(speed, true);
            // Clamps a negative average, as when the byte count drops, to 0.
            mSpeed = Math.max(0, getAverage(mSpeedArray));
            mLastTime = System.currentTimeMillis();
            mLastDownloadSize = currentSize;
            sendCleanSpeedMessage();
        }
        return mSpeed;
    }

    private int getAverage(int[] sources) {
        int total = 0;
        for (int i = 0; i < sources.length; ++i) {
            total += sources[i];
        }
        return (total / sources.length);
    }

    private void updateSpeed(int speed, boolean isDelayed) {
        // Cycles through the slots as a ring, overwriting the oldest: samples 0 to 4 fill slots 0
        // to 4, and sample 5 replaces slot 0.
        int realIndex = mSpeedIndex++ % mSpeedArray.length;
        if (isDelayed && speed > 0) {
            Random random = new Random();
            // Jitter of up to a quarter either way: for 100000 this gives 125000 minus 0 to 49999,
            // which is 75001 to 125000.
            speed = speed + speed / 4 - random.nextInt(speed / 2);
        }
        mSpeedArray[realIndex] = speed;
    }

    private void sendCleanSpeedMessage() {
        if (mHandler != null) {
            // Removes the pending reset so the 3-second countdown restarts from this sample.
            mHandler.removeMessages(MSG_CLEAN_SPEED);
            Message msg = mHandler.obtainMessage(MSG_CLEAN_SPEED);
            mHandler.sendMessageDelayed(msg, CLEAN_SPEED_DELAY);
        }
    }

    final void cleanSpeed() {
        mSpeedArray = new int[5];
        mSpeedIndex = 0;
        mSpeed = 0;
        if (mSpeedListener != null) {
            mSpeedListener.onSpeedChaned(mSpeed);
        }
    }

    public void setSpeedListener(ISpeedChangedListener speedListener) {
        this.mSpeedListener = speedListener;
    }

    public interface ISpeedChangedListener {
        void onSpeedChaned(int currentSpeed);
    }
}
