package com.arcsoft.camera.engine.def;

/**
 * Facing (1 is the front camera, as in Camera.CameraInfo) and sensor orientation of one camera.
 */
public class MCameraInfo {
	public int facing;
	public int orientation;
}
