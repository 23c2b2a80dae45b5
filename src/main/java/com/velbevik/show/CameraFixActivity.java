/*
 * Holds one camera only while the screen is in front: onPause releases it and notes whether to
 * reopen, and onResume opens the same id again. With more than one camera a dialog first asks
 * front or back; otherwise camera 0 opens at once. Each opening binds the rotate and capture
 * buttons to that camera's facing and shows the tip. Whichever of reallyOpenCamera, onResume or
 * surfaceCreated finds both a camera and a valid surface starts the preview. onPictureTaken shows
 * the picture for its turn, and message 1 ends with RESULT_OK.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.utils.LogUtils;

/**
 * Camera calibration, for devices whose camera shows or saves pictures turned: the user turns the
 * preview until it stands upright and takes a picture, then turns the picture until it stands
 * upright; both turns are kept (CameraStore) for the front or back camera. Result 3 when left
 * without calibrating, RESULT_OK when done.
 */
public class CameraFixActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.ShutterCallback, Camera.PictureCallback {

    static final String TAG = CameraFixActivity.class.getSimpleName();

    /**
     * Null whenever no camera is held; releaseCamera and the open paths keep it so.
     */
    Camera camera;
    /**
     * Kept so that onResume reopens the same camera after a pause.
     */
    int cameraId = 0;
    boolean backCameraSelected = true;
    /**
     * Degrees handed to setDisplayOrientation for the preview.
     */
    int previewRotation = 0;
    int captureRotation = 0;
    /**
     * Becomes true once a picture is taken, when the preview step is done.
     */
    boolean previewFixed = false;
    Bitmap capturedBitmap;
    ImageView capturedImageView;
    View controlPanel;
    Dialog tipDialog;
    SurfaceHolder surfaceHolder;
    /**
     * Built with the fields, before onCreate, so it is there for every later message.
     */
    Handler handler = new FixHandler(this);
    /**
     * True only when a camera was held at pause, so onResume reopens only then.
     */
    boolean reopenCamera = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_fix_activity);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        capturedImageView = (ImageView) findViewById(R.id.captured_image);
        controlPanel = findViewById(R.id.control_panel);
        findViewById(R.id.btn_close).setOnClickListener(new CameraFixCloseClickListener(this));
        findViewById(R.id.btn_issue).setOnClickListener(new CameraFixIssueClickListener(this));

        // The dialog lists front first and back second; cancelling it goes to
        // CameraFixCancelResultListener.
        if (Camera.getNumberOfCameras() > 1) {
            new AlertDialog.Builder(this).setTitle(R.string.camera_fix_choose)
                    .setItems(new CharSequence[] {getString(R.string.camera_front), getString(R.string.camera_back)},
                            new CameraFixDialogClickListener(this))
                    .setOnCancelListener(new CameraFixCancelResultListener(this)).show();
        } else {
            reallyOpenCamera(0);
        }
    }

    @Override
    public void onPause() {
        // Releasing at pause frees the camera while the screen is in the background.
        reopenCamera = camera != null;
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera == null check keeps a second open from happening when a camera is already
        // held.
        if (reopenCamera && camera == null) {
            reopenCamera = false;
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                LogUtils.d(TAG, e.getMessage());
                setResult(3);
                finish();
                return;
            }
            setDisplayOrientation(cameraId);
            startPreview();
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first so message 1 cannot set a result and finish after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
    }

    /** Opens camera id (0 back, 1 front), shows the tip, and binds the buttons to that facing. */
    final void reallyOpenCamera(int id) {
        cameraId = id;
        // Any camera held is released before opening, so switching holds only one at a time.
        releaseCamera();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtils.d(TAG, e.getMessage());
            setResult(3);
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        findViewById(R.id.btn_rotate).setOnClickListener(new CameraFixRotateClickListener(this));
        // The camera's facing goes to the capture listener, so what it keeps is for the front or
        // back camera.
        findViewById(R.id.btn_capture).setOnClickListener(new CameraFixCaptureClickListener(this, info.facing));
        setDisplayOrientation(id);
        startPreview();
        showTip();
    }

    private void showTip() {
        tipDialog = new Dialog(this);
        View content = View.inflate(this, R.layout.camera_fix_tip, null);
        ((TextView) content.findViewById(R.id.camera_fix_tip_text)).setText(R.string.camera_fix_tip);
        content.findViewById(R.id.camera_fix_tip_ok).setOnClickListener(new CameraFixDismissClickListener(this));
        tipDialog.setContentView(content);
        tipDialog.setOnCancelListener(new CameraFixCancelDismissListener(this));
        // The control panel stays hidden while the tip shows.
        controlPanel.setVisibility(View.GONE);
        tipDialog.show();
    }

    final void setDisplayOrientation(int id) {
        if (camera != null) {
            // Turns the preview by previewRotation degrees; with no camera open it does nothing.
            camera.setDisplayOrientation(previewRotation);
        }
    }

    private void startPreview() {
        // Returns quietly until both the camera and a valid surface exist; the later caller then
        // starts the preview.
        if (camera == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is set to null so later checks
            // see that no camera is held.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onShutter() {
    }

    /** The picture taken with the fixed preview: shown, to be turned upright in the second step. */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null data gives a null bitmap, so the view then shows nothing while the panel still
        // appears.
        capturedBitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        previewFixed = true;
        // Each new picture starts its own turn at 0.
        captureRotation = 0;
        capturedImageView.setImageBitmap(capturedBitmap);
        capturedImageView.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);
    }

    static class FixHandler extends Handler {
        final CameraFixActivity activity;

        FixHandler(CameraFixActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // 1: calibration done and its toast shown
            if (msg.what == 1) {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }
}
