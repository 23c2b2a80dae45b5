package com.bralefen.face;

import android.graphics.PointF;
import android.graphics.RectF;

import com.qihoo.ai.face.QhFaceDetector;

/**
 * The renderers' view of the latest face detection: landmarks, head angles and face rects come from
 * QhFaceDetector. No person segmentation runs in
 * this build, so there is no segment texture (0).
 */
public class FaceDetector {
    private static final FaceDetector sInstance = new FaceDetector();

    public static FaceDetector getInstance() {
        return sInstance;
    }

    /** The renderers get upright frames, so the face orientation they pass on is 0. */
    public int getOrientation() {
        return 0;
    }

    public PointF[][] getFaceLandmarks() {
        return QhFaceDetector.getInstance().getFacePoints();
    }

    public double[][] getFaceAngles() {
        return QhFaceDetector.getInstance().getFaceRotations();
    }

    public RectF getFaceInfo(int index) {
        return QhFaceDetector.getInstance().getFaceRects()[index];
    }

    public int getSegmentTexture() {
        return 0;
    }

    public int getSegmentSize() {
        return 0;
    }
}
