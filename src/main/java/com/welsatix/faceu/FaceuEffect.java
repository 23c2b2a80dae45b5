package com.welsatix.faceu;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A face sticker effect drawn over one detected face of the current frame: its landmarks in a
 * frame of width x height, the head angles, and the face number (from 1).
 */
public interface FaceuEffect {
    void render(PointF[] landmarks, int frameWidth, int frameHeight, int viewWidth, int viewHeight, boolean mirror,
                int faceuIndex, boolean isFrontCamera, double[] angles, boolean needFlipY, int faceNumber,
                RectF faceRect);
}
