/*
 * Wraps one android.hardware.Camera behind a lazily created singleton, so every caller shares the
 * same open camera, facing, preview size and sensor angle. openCamera must come first.
 * setPreviewRatio and setPreviewTexture belong before startPreview, and frames reach the callback
 * only while buffers are queued with addCallbackBuffer. closeCamera detaches the frame listener
 * and releases the device. Each method that calls the device first checks that a camera is open,
 * so before opening or after closing it does nothing or returns false. Parameter changes read
 * Camera.Parameters, change them and write them back, and several turn driver RuntimeExceptions
 * into false or a log.
 */
package com.bralefen.effvideo.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The device camera of the effects camera: opens the front or back camera, sizes the preview for
 * the chosen ratio and hands preview frames to a {@link PreviewCallback}.
 */
public class CameraControl {
    /**
     * Created in getInstance; releaseInstance only drops this reference, so the next getInstance
     * builds a fresh object with front facing.
     */
    private static CameraControl instance;

    /**
     * Null while no camera is open; each device call checks it first.
     */
    private Camera camera;
    /**
     * Starts as front; openCamera overwrites it with the facing actually opened.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set only by a successful setPreviewRatio, 0 until then.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Sensor mounting angle in degrees from CameraInfo, read in openCamera.
     */
    private int cameraOrientation;
    /**
     * Read anew on each frame by the listener installed in setPreviewCallback.
     */
    private PreviewCallback previewCallback;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized CameraControl getInstance() {
        if (instance == null) {
            instance = new CameraControl();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        instance = null;
    }

    public final boolean isOpened() {
        return camera != null;
    }

    /**
     * Typed as Object, so callers cast it; null while closed.
     */
    public final Object getCamera() {
        return camera;
    }

    public final boolean hasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    public final boolean isFrontCamera() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Only flips the wanted facing: an open camera keeps running, because openCamera returns early
     * until closeCamera has run.
     */
    public final void toggleFacing() {
        facing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Returns the id of the first camera with that facing, or -1 when none has it, including on a
     * device with no cameras.
     */
    private static int findCamera(int wanted) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the camera of the current facing (the other one when it is missing); stays closed on failure. */
    public final void openCamera(int displayRotation) {
        if (camera != null) {
            return;
        }
        int id = findCamera(facing);
        // Fallback to camera 0. Example: on a device with only a back camera while facing is
        // front, id becomes 0 and facing then turns to back.
        if (id < 0 && Camera.getNumberOfCameras() > 0) {
            id = 0;
        }
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            facing = info.facing;
            cameraOrientation = info.orientation;
            setDisplayOrientation(displayRotation);
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public final void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    public final int getCameraOrientation() {
        return cameraOrientation;
    }

    /**
     * The rotation is taken in degrees, since the formulas add it to the sensor angle.
     */
    public final void setDisplayOrientation(int displayRotation) {
        if (camera == null) {
            return;
        }
        int result;
        if (isFrontCamera()) {
            // The front preview is mirrored, so the angle turns the other way. Example:
            // orientation 270 and rotation 90 give (360 - 0) % 360 = 0.
            result = (360 - (cameraOrientation + displayRotation) % 360) % 360;
        } else {
            // Example: orientation 90 and rotation 270 give (90 - 270 + 360) % 360 = 180.
            result = (cameraOrientation - displayRotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** Picks the preview size nearest the ratio's output size; false when the camera takes none. */
    public final boolean setPreviewRatio(int ratioType) {
        if (camera == null) {
            return false;
        }
        try {
            // wanted is {width, height} in portrait; chooseSize gets them swapped because camera
            // preview sizes are listed landscape. Example: ratio 43 gives {720, 960}, matched
            // against 960x720.
            int[] wanted = CameraUtils.getPreviewSize(ratioType);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = CameraUtils.chooseSize(params.getSupportedPreviewSizes(), wanted[1], wanted[0]);
            if (best == null) {
                return false;
            }
            params.setPreviewSize(best.width, best.height);
            camera.setParameters(params);
            // Stored only after setParameters succeeds, so the getters keep the last size the
            // camera accepted.
            previewWidth = best.width;
            previewHeight = best.height;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final void setPreviewTexture(SurfaceTexture texture) throws Exception {
        if (camera != null) {
            camera.setPreviewTexture(texture);
        }
    }

    public final void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public final void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public final void setPreviewCallback(PreviewCallback callback) {
        previewCallback = callback;
        if (camera == null) {
            return;
        }
        if (callback == null) {
            camera.setPreviewCallbackWithBuffer(null);
        } else {
            // With the buffer variant, a frame is delivered only when a queued buffer is free.
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    PreviewCallback target = previewCallback;
                    if (target != null) {
                        target.onPreviewFrame(data);
                    }
                    // The same buffer is queued again right after the target returns, so the
                    // target must copy any data it keeps, or a later frame overwrites it.
                    cam.addCallbackBuffer(data);
                }
            });
        }
    }

    public final void addCallbackBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public final void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, callback);
        }
    }

    public final void applyFocusMode() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            // Without continuous video focus in the driver's list, the focus mode stays as it was.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Focuses on {@code area}, given in the driver's -1000..1000 coordinates. */
    public final void focusOnArea(Rect area) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // Devices that take no focus areas skip tap-to-focus.
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(area, 1000));
                params.setFocusAreas(areas);
                // Auto mode lets autoFocus focus once on the area; it replaces continuous mode
                // until applyFocusMode runs again.
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                camera.autoFocus(null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final boolean hasFlash() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // Flash counts as present only when torch mode is offered.
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public final boolean setFlashOn(boolean on) {
        if (camera == null || !hasFlash()) {
            return false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Zoom ratio 1.0 is no zoom; the camera's largest zoom is its limit. */
    public final void setZoom(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            List<Integer> ratios = params.getZoomRatios();
            // Zoom ratios come in hundredths, ascending from 100; the last index not above the
            // request wins. Example: ratios [100, 150, 200, 300] and ratio 2.5 give wanted 250 and
            // index 2.
            int wanted = (int) (ratio * 100);
            int zoom = 0;
            for (int i = 0; i < ratios.size(); i++) {
                if (ratios.get(i) <= wanted) {
                    zoom = i;
                }
            }
            params.setZoom(Math.min(zoom, params.getMaxZoom()));
            camera.setParameters(params);
        }
    }

    /** One zoom step: 0 in, 1 out. */
    public final void zoom(int direction) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            // Direction 0 adds a step; any other value removes one.
            int zoom = params.getZoom() + (direction == 0 ? 1 : -1);
            // Clamped to 0..getMaxZoom, so steps past either end leave the zoom there.
            params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
            camera.setParameters(params);
        }
    }
}
