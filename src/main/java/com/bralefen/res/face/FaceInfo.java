package com.bralefen.res.face;

import android.graphics.Rect;

/**
 * Faces found in one preview frame, in the detection frame's pixels.
 */
public class FaceInfo {
    public Rect[] faces;

    public FaceInfo(Rect[] faces) {
        this.faces = faces != null ? faces : new Rect[0];
    }
}
