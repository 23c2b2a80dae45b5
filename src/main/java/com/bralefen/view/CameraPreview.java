/*
 * Opens the first camera whose facing matches the chosen one, turns its picture to match the
 * screen rotation and shows it on this surface. The preview starts only with both an open camera
 * and a ready surface, so resumePreview and surfaceCreated each try and whichever comes second
 * succeeds. setPreviewSize and setCameraFacing take effect only when a camera is next opened.
 * Destroying the surface releases the camera, and restartPreview releases it and flips the facing
 * before opening again.
 */
package com.bralefen.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The low-end recorder's camera picture: a SurfaceView showing the device camera of the chosen
 * facing at the asked preview size.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int displayOrientation = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay is not tried while
     * false.
     */
    private boolean surfaceReady = false;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /** The preview size asked of the camera and the size of the view's picture. */
    public final void setPreviewSize(int width, int height, int viewWidth, int viewHeight) {
        previewWidth = width;
        previewHeight = height;
        // Fixes the surface buffer to the view size; the camera's own preview size is applied only
        // in openCamera.
        getHolder().setFixedSize(viewWidth, viewHeight);
    }

    public final void setCameraFacing(int facing) {
        this.facing = facing;
    }

    public final boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public final Camera getCamera() {
        return camera;
    }

    public final int getDisplayOrientation() {
        return displayOrientation;
    }

    private void openCamera() {
        // An open camera is kept as it is, so a change of facing or size needs releaseCamera
        // first, as restartPreview does.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    camera = null;
                    return;
                }
                int rotation = getContext() instanceof Activity
                        ? ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0;
                // Worked: a screen at ROTATION_90 (value 1) gives 90 degrees; a back camera with
                // orientation 90 gets (90 - 90 + 360) % 360 = 0, a front camera with orientation
                // 270 gets (360 - (270 + 90) % 360) % 360 = 0.
                int degrees = rotation * 90;
                displayOrientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - (info.orientation + degrees) % 360) % 360
                        : (info.orientation - degrees + 360) % 360;
                camera.setDisplayOrientation(displayOrientation);
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(previewWidth, previewHeight);
                    camera.setParameters(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Stops at the first match, so of two cameras with one facing only the first is
                // used.
                return;
            }
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the camera if needed and shows its picture. */
    public final void resumePreview() {
        openCamera();
        startPreview();
    }

    public final void pausePreview() {
        if (camera != null) {
            // Keeps the camera open, so resumePreview restarts the picture without reopening.
            camera.stopPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Switches to the other camera and shows it. */
    public final void restartPreview() {
        releaseCamera();
        // The facing flips only after the old camera is released, since openCamera does nothing
        // while a camera is held.
        facing = isFrontFacing() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        resumePreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera goes with the surface, and surfaceCreated alone does not reopen it; only
        // resumePreview does.
        releaseCamera();
    }
}
