package com.arcsoft.camera.engine.def;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Maps the camera driver's area space (-1000..1000 on both axes) onto the preview view, taking the
 * display rotation and the front camera's mirror into account.
 */
public class MAreaMatrix {
	private boolean mirror = false;
	private int orientation = 0;
	private int viewWidth = 1;
	private int viewHeight = 1;

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setViewSize(int width, int height) {
		viewWidth = Math.max(1, width);
		viewHeight = Math.max(1, height);
	}

	/** Driver area to view coordinates. */
	public Matrix getDriverToView() {
		Matrix matrix = new Matrix();
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postRotate(orientation);
		matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
		return matrix;
	}

	public Rect toView(Rect driverRect) {
		RectF rectF = new RectF(driverRect);
		getDriverToView().mapRect(rectF);
		Rect result = new Rect();
		rectF.round(result);
		return result;
	}
}
