package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

/**
 * The faces of one detection, with their rectangles mapped into preview view coordinates.
 */
public class MFaceResult {
	public Rect[] faceRects = new Rect[0];
	public int[] scores = new int[0];

	public int getFaceCount() {
		return faceRects.length;
	}
}
