package com.arcsoft.camera.engine;

import android.hardware.Camera;

import com.arcsoft.camera.engine.def.MSize;

import java.util.List;

/**
 * A cached copy of the device's Camera.Parameters. Setters change the cache and raise the
 * changed flags (preview-size changes also the preview flag); CameraEngine.setParameters writes the
 * cache to the device only when the camera flag is up, and then syncs the cache back.
 */
public class MParameters {
	/** Flash modes as the camera UI stores them. */
	public static final int FLASH_AUTO = 0;
	public static final int FLASH_OFF = 1;
	public static final int FLASH_ON = 2;

	private Camera.Parameters cameraParams = null;
	private int cameraId = -1;
	private int dirtyFlag = 0;
	private boolean cameraParamsChanged = false;
	private boolean previewParamsChanged = false;

	public void initParameters(Camera.Parameters params, int cameraId) {
		this.cameraParams = params;
		this.cameraId = cameraId;
		dirtyFlag = 0;
		cameraParamsChanged = false;
		previewParamsChanged = false;
	}

	/**
	 * Takes the device's current values. With clearFlags the dirty flag is cleared as well.
	 */
	public void syncParameters(Camera.Parameters params, boolean clearFlags) {
		if (params == null) {
			return;
		}
		this.cameraParams = params;
		if (clearFlags) {
			dirtyFlag = 0;
		}
	}

	public boolean isDirty() {
		return dirtyFlag != 0;
	}

	/** A non-zero flag marks every cached value to be written again (used after resume). */
	public void setDirtyFlag(int flag) {
		dirtyFlag = flag;
		if (flag != 0) {
			cameraParamsChanged = true;
		}
	}

	public Camera.Parameters getCameraParams() {
		return cameraParams;
	}

	public int getCameraId() {
		return cameraId;
	}

	public boolean isCameraParamsChanged() {
		return cameraParamsChanged;
	}

	public void setCameraParamsChanged(boolean changed) {
		cameraParamsChanged = changed;
	}

	public boolean isPreviewParamsChanged() {
		return previewParamsChanged;
	}

	public void setPreviewParamsChanged(boolean changed) {
		previewParamsChanged = changed;
	}

	public void set(String key, int value) {
		if (cameraParams != null) {
			cameraParams.set(key, value);
			cameraParamsChanged = true;
		}
	}

	public void setPreviewSize(MSize size) {
		if (cameraParams == null || size == null) {
			return;
		}
		Camera.Size current = cameraParams.getPreviewSize();
		if (current == null || current.width != size.width || current.height != size.height) {
			cameraParams.setPreviewSize(size.width, size.height);
			cameraParamsChanged = true;
			previewParamsChanged = true;
		}
	}

	public void setPictureSize(MSize size) {
		if (cameraParams == null || size == null) {
			return;
		}
		cameraParams.setPictureSize(size.width, size.height);
		cameraParamsChanged = true;
	}

	/**
	 * 0 auto, 1 off, 2 on (the values the flash button cycles through). A mode the device does not
	 * list is not set.
	 */
	public void setFlashMode(int flashMode) {
		if (cameraParams == null) {
			return;
		}
		String mode;
		switch (flashMode) {
		case FLASH_ON:
			mode = Camera.Parameters.FLASH_MODE_ON;
			break;
		case FLASH_OFF:
			mode = Camera.Parameters.FLASH_MODE_OFF;
			break;
		default:
			mode = Camera.Parameters.FLASH_MODE_AUTO;
			break;
		}
		List<String> supported = cameraParams.getSupportedFlashModes();
		if (supported != null && supported.contains(mode)) {
			cameraParams.setFlashMode(mode);
			cameraParamsChanged = true;
		}
	}

	public String getFlashMode() {
		return cameraParams == null ? null : cameraParams.getFlashMode();
	}

	public void setZoom(int zoom) {
		if (cameraParams != null && cameraParams.isZoomSupported()) {
			cameraParams.setZoom(Math.max(0, Math.min(zoom, cameraParams.getMaxZoom())));
			cameraParamsChanged = true;
		}
	}

	public int getZoom() {
		return cameraParams == null ? 0 : cameraParams.getZoom();
	}

	public int getMaxZoom() {
		return cameraParams == null ? 0 : cameraParams.getMaxZoom();
	}

	public boolean isZoomSupported() {
		return cameraParams != null && cameraParams.isZoomSupported();
	}

	public boolean isSmoothZoomSupported() {
		return cameraParams != null && cameraParams.isSmoothZoomSupported();
	}

	public boolean isAutoFocusSupported() {
		List<String> modes = getSupportedFocusModes();
		return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
	}

	public MSize getPreviewSize() {
		if (cameraParams == null || cameraParams.getPreviewSize() == null) {
			return null;
		}
		Camera.Size size = cameraParams.getPreviewSize();
		return new MSize(size.width, size.height);
	}

	public MSize[] getSupportedPreviewSizes() {
		return cameraParams == null ? null : toSizes(cameraParams.getSupportedPreviewSizes());
	}

	public MSize[] getSupportedPictureSizes() {
		return cameraParams == null ? null : toSizes(cameraParams.getSupportedPictureSizes());
	}

	/** The device's flash modes, or null when the camera has no flash. */
	public List<String> getSupportedFlashModes() {
		return cameraParams == null ? null : cameraParams.getSupportedFlashModes();
	}

	public List<String> getSupportedFocusModes() {
		return cameraParams == null ? null : cameraParams.getSupportedFocusModes();
	}

	public List<Integer> getZoomRatios() {
		return cameraParams == null || !cameraParams.isZoomSupported() ? null : cameraParams.getZoomRatios();
	}

	private static MSize[] toSizes(List<Camera.Size> sizes) {
		if (sizes == null) {
			return null;
		}
		MSize[] result = new MSize[sizes.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new MSize(sizes.get(i).width, sizes.get(i).height);
		}
		return result;
	}
}
