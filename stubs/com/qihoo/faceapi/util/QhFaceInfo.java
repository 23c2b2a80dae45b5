// Stand-in for the 360 face-detection SDK's result (com.qihoo.faceapi.util.QhFaceInfo, part of a
// native SDK that no registry serves): one detected face with its rect, landmark points (x, y
// pairs) and the open-mouth flag.
package com.qihoo.faceapi.util;

import android.graphics.PointF;
import android.graphics.Rect;

public class QhFaceInfo {
    public Rect faceRect;
    public float[] points;
    public int openMouse;

    public PointF[] getPointsArray() {
        PointF[] result = new PointF[points == null ? 0 : points.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = new PointF(points[2 * i], points[2 * i + 1]);
        }
        return result;
    }
}
