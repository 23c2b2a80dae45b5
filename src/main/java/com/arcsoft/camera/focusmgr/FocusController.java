package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.facemgr.FaceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch focus: sets the device's focus area around the touched point of the preview and runs an
 * auto focus. Focus modes: 0 auto, 1 continuous picture.
 */
public class FocusController implements CameraEngine.AutoFocusCallback {
	public static final int FOCUS_MODE_AUTO = 0;
	public static final int FOCUS_MODE_CONTINUOUS = 1;
	private static final int AREA_HALF = 100;

	private final CameraEngine cameraEngine;
	private final RelativeLayout previewLayout;
	private FaceController faceController;
	private int focusMode = FOCUS_MODE_AUTO;
	private boolean focusing = false;

	public FocusController(Context context, ConfigMgr configMgr, CameraEngine cameraEngine,
			RelativeLayout previewLayout) {
		this.cameraEngine = cameraEngine;
		this.previewLayout = previewLayout;
	}

	public void setFaceController(FaceController faceController) {
		this.faceController = faceController;
	}

	public void setFocusMode(int focusMode) {
		this.focusMode = focusMode;
	}

	public int getFocusMode() {
		return focusMode;
	}

	public boolean isFocusing() {
		return focusing;
	}

	/**
	 * Focuses at the view point; with no point, at the largest face if one was found, else the
	 * centre. Returns false when the engine refused (no device, or busy).
	 */
	public boolean focusAt(Point point) {
		Camera camera = cameraEngine.getHardwareCamera();
		if (camera == null || !cameraEngine.getMParameters().isAutoFocusSupported()) {
			return false;
		}
		int width = Math.max(1, previewLayout.getWidth());
		int height = Math.max(1, previewLayout.getHeight());
		Rect face = point == null && faceController != null ? faceController.getMainFace() : null;
		int x = point != null ? point.x : face != null ? face.centerX() : width / 2;
		int y = point != null ? point.y : face != null ? face.centerY() : height / 2;
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0) {
				// view to driver area: the inverse of the engine's mapping (display turn, front mirror)
				cameraEngine.getMAreaMatix().setViewSize(width, height);
				Matrix viewToDriver = new Matrix();
				cameraEngine.getMAreaMatix().getDriverToView().invert(viewToDriver);
				float[] driverPoint = {x, y};
				viewToDriver.mapPoints(driverPoint);
				int cx = Math.round(driverPoint[0]);
				int cy = Math.round(driverPoint[1]);
				Rect area = new Rect(clamp(cx - AREA_HALF), clamp(cy - AREA_HALF), clamp(cx + AREA_HALF),
						clamp(cy + AREA_HALF));
				List<Camera.Area> areas = new ArrayList<Camera.Area>();
				areas.add(new Camera.Area(area, 1000));
				parameters.setFocusAreas(areas);
				camera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			return false;
		}
		focusing = cameraEngine.autoFocus(this) == 0;
		return focusing;
	}

	private static int clamp(int v) {
		return Math.max(-1000, Math.min(1000, v));
	}

	@Override
	public void onAutoFocus(boolean focused) {
		focusing = false;
	}

	public void reset() {
		if (focusing) {
			cameraEngine.cancelAutoFocus();
		}
		focusing = false;
		if (faceController != null) {
			faceController.reset();
		}
	}
}
