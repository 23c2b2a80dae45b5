/*
 * Holds the face rectangles of one detection, set by QhFaceDetector.
 */
package com.qihoo.ai.face;

import android.graphics.Rect;

public class FaceTracker {

    public Rect[] mFaceRects;

    public FaceTracker() {

    }
}
