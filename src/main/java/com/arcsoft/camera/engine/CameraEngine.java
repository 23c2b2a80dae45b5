/*
 * Wraps the legacy android.hardware.Camera API behind a bit-flag state machine that gates opening,
 * preview, capture, autofocus, suspend and resume. Callers usually run initCameraInfo and create
 * first, then open, set a preview surface, switchMode or setMode, and startPreview; close or
 * suspend releases the device and resume reopens it. Camera events come in through adapter objects
 * and dispatchEvent, are queued to a Handler on the constructing thread's looper (or the main
 * looper), and handleEvent then routes them to the registered callbacks. A lock and condition let
 * close wait, for a bounded time, for capture data that dispatchEvent reports.
 */
package com.arcsoft.camera.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.arcsoft.camera.engine.def.FacialAdaptor;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraEngine {
    public static final int DEFAULT_ID = 0;
    private static final String LOG_PREFIX = "CameraEngine ";
    /**
     * Upper bound, measured from captureStartTime, on how long close waits for capture data before
     * it releases the device anyway.
     */
    private static final int CAPTURE_TIMEOUT_MS = 10000;
    /**
     * One wait slice for close's capture wait: 100,000,000 ns is 100 ms, so a full 10 s timeout
     * takes about 100 slices.
     */
    private static final int CAPTURE_POLL_NANOS = 100000000;

    private static final String TAG = CameraEngine.class.getSimpleName();

    /**
     * When true, dispatchEvent posts events to eventHandler so callbacks run on that looper's
     * thread; when false, handleEvent runs on the caller's thread.
     */
    static private boolean useEventHandler = true;

    private int captureType = 0;
    private int numOfCameras = -1;
    /**
     * Starts at -1 so the first open with any id counts as a camera change and clears the low
     * state bits.
     */
    int currentCameraId = -1;
    private NotifyCallback notifyCallback = null;
    OnZoomChangeListener zoomChangeListener = null;
    private int notifyExtra = 0;
    ShutterCallback shutterCallback = null;
    private PictureCallback pictureCallback = null;
    private PictureCallback rawPictureCallback = null;
    private PostViewCallback postViewCallback = null;
    AutoFocusCallback autoFocusCallback = null;
    private AutoFocusMoveCallback autoFocusMoveCallback = null;
    private FaceDetectionCallback faceDetectionCallback = null;
    private EventHandler eventHandler = null;
    Camera cameraDevice = null;
    /**
     * Holds the wanted camera parameters and their change flags; setParameters pushes it to the
     * device, and suspend and the lock setters read the device's values back into it.
     */
    private MParameters cameraParameters = new MParameters();
    private MAreaMatrix areaMatrix = new MAreaMatrix();
    private MCameraInfo[] cameraInfos;
    private FacialAdaptor facialAdaptor = null;
    private MRecorder recorder = null;
    /**
     * The current mode; switchMode compares against it and returns early when the requested mode
     * is unchanged.
     */
    private MODE mode = MODE.UNKNOWN;
    private OnCameraOpenError openErrorCallback;

    // some state flag for differ state
    int state = 0;
    /**
     * captureWaiting and captureDataArrived form a handshake between close and dispatchEvent. Both
     * are written under lock, so a data-arrived event that comes before close starts waiting still
     * leaves captureDataArrived true, and the wait loop exits at once.
     */
    private volatile boolean captureWaiting = false;
    private volatile boolean captureDataArrived = false;
    /**
     * Guards the capture handshake and provides captureCondition, which dispatchEvent signals when
     * capture data arrives.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition captureCondition = lock.newCondition();
    private long captureStartTime = 0;

    /**
     * Starts true, so isOpened reports true until an open attempt fails.
     */
    private boolean cameraOpened = true;

    // for debug
    private boolean sensorEnabled = true;
    private boolean debugNoSensor = false;

    private final android.hardware.Camera.ShutterCallback shutterCallbackAdapter = new ShutterAdapter(this);

    private final android.hardware.Camera.PictureCallback pictureCallbackAdapter = new PictureAdapter(this);

    private final android.hardware.Camera.AutoFocusCallback autoFocusCallbackAdapter = new AutoFocusAdapter(this);

    private final android.hardware.Camera.OnZoomChangeListener zoomChangeAdapter = new ZoomChangeAdapter(this);

    private boolean pendingFlag = false;

    private Bitmap previewBitmap = null;

    Camera previewCamera = null;
    private boolean previewCallbackEnabled = false;
    PreviewCallback previewCallback = null;
    PreviewCallback fallbackPreviewCallback = null;
    private android.hardware.Camera.PreviewCallback previewCallbackAdapter = new PreviewAdapter(this);
    /**
     * Cache of the preview size the callback buffers were sized for; zero means no callback is
     * registered, which forces the next enable to register again.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;

    /**
     * faceDetecting records whether detection is running right now, while faceDetectionEnabled
     * records the caller's wish; startPreview uses the latter to restore detection after a stop.
     */
    private boolean faceDetecting = false;
    private boolean faceDetectionEnabled = false;
    /**
     * Raw frame bytes that getPreviewBitmap converts as NV21 using the preview size of
     * previewCamera.
     */
    byte[] previewData;
    public OnMultiPreCallBack multiPreCallBack;

    /**
     * Picks the looper for event delivery: the calling thread's looper if it has one, otherwise
     * the main looper, so callbacks run on that thread and not on camera threads.
     */
    public CameraEngine() {
        if (useEventHandler) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                eventHandler = new EventHandler(this, looper);
            } else {
                Looper looper1 = Looper.getMainLooper();
                if (looper1 != null) {
                    eventHandler = new EventHandler(this, looper1);
                } else {
                    eventHandler = null;
                }
            }
        }

        // The facial adaptor shares areaMatrix with the engine, so mirror and orientation changes
        // made here also shape face coordinates.
        FacialEventAdapter facialEventAdapter = new FacialEventAdapter(this);
        facialAdaptor = new FacialAdaptor(areaMatrix, facialEventAdapter);
    }

    public void setOnCameraOpenError(OnCameraOpenError onErrorunt) {
        openErrorCallback = onErrorunt;
    }

    public enum MODE {
        UNKNOWN, CAMERA, CAMCORDER, ARCCAMCORDER
    }


    public interface OnCameraOpenError {
        public void onOpenFailed();

        public void onPreviewFailed();
    }

    /**
     * Converts the bytes in previewData to a rotated Bitmap by compressing them to JPEG at quality
     * 80, decoding the JPEG, and rotating the decoded image; it returns null when the conversion
     * throws or decoding yields nothing.
     */
    public synchronized Bitmap getPreviewBitmap(int rotation){

        Camera.Size previewSize = previewCamera.getParameters().getPreviewSize();//获取尺寸,格式转换的时候要用到
        Bitmap bmp = null;
        try {
            // The frame is read as NV21 at the current preview size of previewCamera, so
            // previewData must hold a frame of exactly that size.
            YuvImage image = new YuvImage(previewData, ImageFormat.NV21, previewSize.width, previewSize.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80, stream);
                bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
            }else{
                bmp = null;
            }
        } catch (Exception ex) {
            Log.e("Sys", "Error:" + ex.getMessage());
        }
        if (bmp == null) {
            return null;
        }
        // Rotation is applied around the origin and createBitmap recomputes the bounds, so for 90
        // degrees a 640x480 frame comes back as 480x640; the filter flag smooths the resampling.
        Matrix matrix = new Matrix();

        matrix.postRotate(rotation);

        // The result is also kept in previewBitmap and replaced on each call.
        previewBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        return previewBitmap;
    }

    /**
     * Stores the user callback only when enabling, and passes true as the remember flag so
     * startPreview and onOpenCamera later restore the same enabled state.
     */
    public synchronized int setPreviewCallback(boolean bEnable, PreviewCallback previewCallback) {
        this.previewCallback = bEnable ? previewCallback : null;
        // The device callback stays enabled whenever a fallback callback is set, even if the
        // caller asked to disable it.
        bEnable = bEnable || (fallbackPreviewCallback != null);
        return setPreviewCallbackInternal(bEnable, true);
    }

    /**
     * Registers or removes the engine's preview adapter on the device. With bRemmberState false it
     * changes the device only and leaves previewCallbackEnabled alone, which lets stopPreview and
     * close turn it off temporarily. It returns ERESULT_FAIL when there is no device or the
     * parameters cannot be read, and also when anything throws.
     */
    private int setPreviewCallbackInternal(boolean bEnable, boolean bRemmberState) {
        try {
            LogUtils.debug(LOG_PREFIX, " setPreviewCallback " + bEnable + " bRemmberState " + bRemmberState + " <---");
            if (cameraDevice == null) {
                LogUtils.error(LOG_PREFIX, "setPreviewCallback failed mCameraDevice == null");
                return ERESULT_FAIL;
            }

            if (bEnable) {
                Camera.Parameters parameters = cameraDevice.getParameters();
                if (parameters == null) {
                    return ERESULT_FAIL;
                }

                Camera.Size size = parameters.getPreviewSize();
                if (size == null) {
                    return ERESULT_FAIL;
                }

                // Registration happens only when the preview size differs from the cached size;
                // enabling again at an unchanged size does nothing, and the earlier registration
                // stays in effect.
                if (previewWidth != size.width || previewHeight != size.height) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    // On ICE_CREAM_SANDWICH and later, frames are delivered into buffers queued
                    // here; at 640x480 each buffer is 640*480*3/2 = 460800 bytes, which is one
                    // NV21 frame at 12 bits per pixel.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // three NV21-sized buffers for the preview frames
                        cameraDevice.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
                        cameraDevice.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
                        cameraDevice.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
                        cameraDevice.setPreviewCallbackWithBuffer(previewCallbackAdapter);
                    } else {
                        cameraDevice.setPreviewCallback(previewCallbackAdapter);
                    }
                    LogUtils.debug(LOG_PREFIX, "setPreviewCallback enable size " + size.width + "x" + size.height);
                }
            } else {
                // Disabling clears whichever kind of callback the same API level would have
                // registered.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cameraDevice.setPreviewCallbackWithBuffer(null);
                } else {
                    cameraDevice.setPreviewCallback(null);
                }

                // Clearing the cached size makes the next enable allocate buffers and register
                // again, even at the same preview size.
                previewWidth = 0;
                previewHeight = 0;
                LogUtils.debug(LOG_PREFIX, "setPreviewCallback disable");
            }
            // Only the public setter records the state; the internal callers pass false so that a
            // temporary disable does not overwrite what the caller asked for.
            if (bRemmberState) {
                previewCallbackEnabled = bEnable;
            }
            LogUtils.debug(LOG_PREFIX, " setPreviewCallback ---->");
            return ERESULT_OK;
        } catch (Exception e) {
            return ERESULT_FAIL;
        }
    }

    private final static int ERESULT_OK = 0;
    private final static int ERESULT_INVALID_PARAMETER = 1;
    private final static int ERESULT_FAIL = 1;

    /**
     * Event codes matched by handleEvent; any other code reaching handleEvent takes the default
     * branch to notifyCallback.
     */
    private static final int MSG_NOTIFY_PICTURE_TAKEN = 117833812;
    private static final int MSG_CAPTURE_DATA_ARRIVE = 117833811;
    private static final int MSG_CAPTURE_JPG_DATA_READY = 117833810;
    private static final int MSG_NOTIFY_POST_VIEW_DATA = 117833813;
    private static final int MSG_NOTIFY_RAW_DATA = 117833809;
    private static final int MSG_NOTIFY_FACE_RESULT = 117833984;

    /**
     * Bits of the state field. The low byte holds preview bits; STATE_SUSPEND is 0x80. Masking
     * with 0xfff0000 keeps only the capture and camcorder request bits and drops the preview,
     * suspend and autofocus bits. Masking with 0xffffff keeps all but those two request bits.
     */
    private static final int STATE_PREVIEW = 0x00000004;
    private static final int STATE_PREVIEW_ING = 0x00000001;
    private static final int STATE_PREVIEW_PAUSE = 0x00000002;
    private static final int STATE_PREVIEW_REQ = 0x00000010;
    private static final int STATE_PREVIEW_STOP = 0x00000008;

    private static final int STATE_SUSPEND = 0x00000080;

    /**
     * Mode request bits that survive preview transitions; switchMode sets exactly one of them, and
     * the capture and autofocus gates compare the whole state against one of them plus
     * STATE_PREVIEW.
     */
    private static final int STATE_CAPTURE_REQ = 0x01000000;
    private static final int STATE_CAMCORDER_REQ = 0x08000000;

    private static final int STATE_AF_ING = 0x00001000;

    public interface PreviewCallback {

        void onPreviewFrame(byte[] data, int width, int height, Camera camera);
    }

    public interface OnMultiPreCallBack {
        void onMultiPreviewFrame(byte[] data, int width, int height, Camera camera,int rotation);
    }

    /**
     * Forwards what, obj and arg1 of each queued message to handleEvent on the looper thread
     * chosen in the constructor.
     */
    private class EventHandler extends Handler {
        private CameraEngine engine;

        public EventHandler(CameraEngine engine, Looper mainLooper) {
            super(mainLooper);
            this.engine = engine;
        }

        @Override
        public void handleMessage(Message msg) {
            if (engine != null) {
                engine.handleEvent(msg.what, msg.obj, msg.arg1);
            }
        }

    }

    /**
     * Runs on the event looper (or inline when useEventHandler is false) and routes each event
     * code to its callback. The return value is always ERESULT_OK.
     */
    private int handleEvent(int what, Object param, int ext) {
        switch (what) {
            // Catch-all for codes with no case, such as the error and info codes from onError and
            // onInfo; param is cast to Integer, so the boxed int those methods put in obj is
            // passed on together with notifyExtra.
            default: {
                if (this.notifyCallback != null) {
                    this.notifyCallback.onNotify(what, (Integer) param, notifyExtra);
                }
                break;
            }

            case MSG_CAPTURE_JPG_DATA_READY: {
                LogUtils.debug(LOG_PREFIX, "handleEvent MSG_CAPTURE_JPG_DATA_READY <---");
                if (this.pictureCallback != null) {
                    this.pictureCallback.onPictureTaken2((byte[]) param);
                }
                // Finishes a capture. Starting from STATE_CAPTURE_REQ|STATE_PREVIEW_STOP, which is
                // 0x01000008, the state becomes 0x01000000|0x01000002, which is 0x01000002. That
                // is capture requested with preview paused, a state that startPreview accepts.
                if (state == (STATE_CAPTURE_REQ | STATE_PREVIEW_STOP)) {
                    state = (state & 0xfff0000) | STATE_CAPTURE_REQ | STATE_PREVIEW_PAUSE;
                }
                // Clears STATE_PREVIEW_STOP even when the state was not exactly the
                // capture-pending value.
                state &= ~STATE_PREVIEW_STOP;

                LogUtils.debug(LOG_PREFIX, "handleEvent MSG_CAPTURE_JPG_DATA_READY state = " + state + " --->");
                break;
            }

            // The post-view callback always receives null here and is called without a null check.
            case MSG_NOTIFY_POST_VIEW_DATA: {
                this.postViewCallback.onPostView(null);
                break;
            }

            case MSG_NOTIFY_RAW_DATA: {
                if (this.rawPictureCallback != null) {
                    this.rawPictureCallback.onPictureTaken2((byte[]) param);
                }
                break;
            }

            case MSG_NOTIFY_PICTURE_TAKEN: {
                if (this.notifyCallback != null) {
                    this.notifyCallback.onNotify(what, null, notifyExtra);
                }
                break;
            }

            case MSG_NOTIFY_FACE_RESULT: {
                if (faceDetectionCallback != null) {
                    faceDetectionCallback.onFaceDetected((MFaceResult) param);
                }
                break;
            }

        }

        return ERESULT_OK;
    }

    /**
     * Builds cameraInfos with one entry per camera. Until this runs numOfCameras is -1, so
     * getCameraInfo rejects every id, and onOpenCamera needs its entry.
     */
    public int initCameraInfo(boolean isTemporaryForSDK8) {
        LogUtils.debug(LOG_PREFIX, "initCameraInfo <----");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            numOfCameras = Camera.getNumberOfCameras();
        } else {
            numOfCameras = 1;
        }

        int i;
        cameraInfos = new MCameraInfo[numOfCameras];
        for (i = 0; i < numOfCameras; i++) {
            cameraInfos[i] = new MCameraInfo();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, info);
                cameraInfos[i].facing = info.facing;
                cameraInfos[i].orientation = info.orientation;
            } else {
                cameraInfos[i].facing = 0;
                if (isTemporaryForSDK8) {
                    cameraInfos[i].orientation = 0;
                } else {
                    cameraInfos[i].orientation = 90;
                }
            }
        }

        LogUtils.debug(LOG_PREFIX, "initCameraInfo ---->");
        return ERESULT_OK;
    }

    /**
     * Stores the capture type. A non-zero type creates the MRecorder that switchMode and destroy
     * use, unless debugNoSensor skips it. With type 0 recorder stays null.
     */
    public int create(int type) {
        LogUtils.debug(LOG_PREFIX, "create <----");

        this.captureType = type;
        // check whether we would use sensor
        if (this.captureType != 0) {
            if (debugNoSensor) {
                LogUtils.debug(LOG_PREFIX, "create only for debug not launch camera sensor, for UI debug ---->");
                return ERESULT_OK;
            }
            // init recorder
            RecorderEventAdapter recorderEventAdapter = new RecorderEventAdapter(this);
            recorder = new MRecorder(this.captureType, this, recorderEventAdapter, 0);
        }

        LogUtils.debug(LOG_PREFIX, "create ---->");
        return ERESULT_OK;
    }

    /**
     * Entry point for events from the adapters and the recorder. A capture-data event first
     * updates the close handshake under lock, then every event is queued to eventHandler or
     * handled inline. Queued events return ERESULT_OK at once; if eventHandler is null the event
     * is dropped.
     */
    public int dispatchEvent(int what, Object obj, int ext) {
        int ret = ERESULT_OK;

        // The flag is set before signalling and under the same lock that close waits on, so close
        // sees it whichever of the two runs first.
        if (what == MSG_CAPTURE_DATA_ARRIVE) {
            lock.lock();
            this.captureDataArrived = true;
            if (this.captureWaiting) {
                LogUtils.info(LOG_PREFIX, "changedStateByEnvent MSG_CAPTURE_DATA_ARRIVE set signal");
                captureCondition.signal();
            }
            lock.unlock();
        }

        if (useEventHandler) {
            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage(what, ext, 0, obj);
                eventHandler.sendMessage(msg);
            }
        } else {
            ret = handleEvent(what, obj, ext);
        }

        return ret;
    }

    /**
     * Releases the recorder and clears the capture type; it does not touch the camera device, so
     * close or suspend must be called separately.
     */
    public void destroy() {
        LogUtils.debug(LOG_PREFIX, "destroy <----");

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        captureType = 0;

        LogUtils.debug(LOG_PREFIX, "destroy ---->");
    }

    public int getNumOfCameras() {
        return numOfCameras;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    public Camera getHardwareCamera() {
        return cameraDevice;
    }

    public MRecorder getRecorder() {
        return recorder;
    }

    /**
     * Returns null for ids outside 0 to numOfCameras-1, including every id before initCameraInfo
     * has run.
     */
    public MCameraInfo getCameraInfo(int nCameraId) {
        if (nCameraId < getNumOfCameras() && nCameraId >= 0) {
            return cameraInfos[nCameraId];
        }
        LogUtils.debug(LOG_PREFIX, "!!! Invalid camera id.");
        return null;
    }

    /**
     * Replaces the mode request bit in state while keeping the low preview bits, tells the
     * recorder which recorder type to use for the two camcorder modes, and writes "camera-mode" as
     * 1 only for CAMCORDER, applying it at once through setParameters. The camcorder branches need
     * recorder, which exists only after create with a non-zero type.
     */
    public int switchMode(MODE newMode) {
        LogUtils.debug(LOG_PREFIX, "SwitchMode mState= " + state + " mode= " + newMode + " curmode= " + mode + " <-----");

        if (newMode == MODE.UNKNOWN) {
            LogUtils.error(LOG_PREFIX, "switchMode unknown mode.");
            return ERESULT_INVALID_PARAMETER;
        }

        if (mode == newMode) {
            return ERESULT_OK;
        }

        // Masking with 0xffffff drops both request bits before one is set, so the state never
        // holds both. For example 0x01000004 (capture plus previewing) becomes 0x08000004.
        if (newMode == MODE.CAMCORDER) {
            state = (state & 0xffffff) | STATE_CAMCORDER_REQ;
            recorder.setType(0);
        } else if (newMode == MODE.ARCCAMCORDER) {
            state = (state & 0xffffff) | STATE_CAMCORDER_REQ;
            recorder.setType(1);
        } else {
            state = (state & 0xffffff) | STATE_CAPTURE_REQ;
        }
        mode = newMode;

        cameraParameters.set(
                "camera-mode", this.mode == MODE.CAMCORDER ? 1 : 0);
        setParameters(cameraParameters);

        LogUtils.debug(LOG_PREFIX, "SwitchMode " + state + " ----->");
        return ERESULT_OK;
    }

    /**
     * Opens the device only when none is held, so a second call with a device already open returns
     * ERESULT_OK without change. A failed open calls onOpenFailed, clears cameraOpened and returns
     * ERESULT_FAIL; a success runs onOpenCamera and sets STATE_PREVIEW_ING so that startPreview
     * accepts the state.
     */
    public int open(int nCameraId) {
        int result = ERESULT_OK;
        LogUtils.debug(
                LOG_PREFIX, "open  " + state + " <----"
        );

        if (cameraDevice == null) {
            // A different camera id clears the low state bits. This makes onOpenCamera read fresh
            // default parameters for the new camera.
            if (nCameraId != currentCameraId) {
                state &= 0xfff0000;
                currentCameraId = nCameraId;
                LogUtils.debug(LOG_PREFIX, "change camera number");
            }

            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    cameraDevice = android.hardware.Camera.open(currentCameraId);
                } else {
                    cameraDevice = android.hardware.Camera.open();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
            } finally {
                // The outcome is judged in finally by whether a device was obtained, so both an
                // exception and a null result take the failure path.
                if (cameraDevice == null) {
                    if(openErrorCallback != null) openErrorCallback.onOpenFailed();
                    cameraOpened = false;
                    result = ERESULT_FAIL;
                    return result;
                } else {
                    cameraOpened = true;
                }
            }
            // A RuntimeException from onOpenCamera is only logged; result then keeps the value
            // ERESULT_OK.
            try {
                result = onOpenCamera();
            } catch (RuntimeException e) {
                LogUtils.error(TAG, e.getMessage());
            }

            state |= STATE_PREVIEW_ING;
            LogUtils.debug(LOG_PREFIX, " open camera");
        }
        LogUtils.debug(LOG_PREFIX, "open  " + state + " res=" + result + " ---->");
        return result;
    }

    /**
     * Releases the device after settling any preview or pending capture, and leaves only the mode
     * bits plus STATE_SUSPEND. A second close while suspended returns ERESULT_FAIL; a close with
     * no device returns ERESULT_OK and leaves state unchanged.
     */
    public int close() {
        int ret = ERESULT_FAIL;
        LogUtils.debug(
                LOG_PREFIX, "close  " + state + " <----"
        );

        if ((state & STATE_SUSPEND) != 0) {
            LogUtils.error(LOG_PREFIX, "can't not power off again!");
            return ret;
        }

        if (cameraDevice != null) {
            // While previewing, the preview is stopped first; this also turns off face detection
            // and the preview callback.
            if ((state & STATE_PREVIEW) != 0) {
                stopPreview();
            } else if ((STATE_CAPTURE_REQ | STATE_PREVIEW_STOP) == state) {
                LogUtils.debug(LOG_PREFIX, "PowerOff waiting for captured callback <---");

                try {
                    // The wait is skipped entirely once 10 s have already passed since
                    // startCapture.
                    if ((System.currentTimeMillis() - captureStartTime) < CAPTURE_TIMEOUT_MS) {
                        lock.lock();
                        captureWaiting = true;
                        LogUtils.debug(LOG_PREFIX, "start time = " + System.currentTimeMillis() + " <-----");
                        int count = 0;
                        // The wait loops in 100 ms slices until dispatchEvent marks the data as
                        // arrived or 10 s pass from the capture start. It logs about once per
                        // second, every tenth slice.
                        while (!captureDataArrived) {
                            captureCondition.awaitNanos(CAPTURE_POLL_NANOS);
                            if (count % 10 == 0) {
                                LogUtils.debug(LOG_PREFIX, "time= " + System.currentTimeMillis()
                                        + ", space= " + (System.currentTimeMillis() - captureStartTime));
                            }
                            count++;
                            if ((System.currentTimeMillis() - captureStartTime) > CAPTURE_TIMEOUT_MS) {
                                LogUtils.error(LOG_PREFIX, " the capture data is lost!!!");
                                break;
                            }
                        }
                        LogUtils.debug(LOG_PREFIX, "end time =" + System.currentTimeMillis()
                                + " ----->");
                        captureWaiting = false;
                        lock.unlock();
                    }

                    // A short fixed pause after the wait, taken before the device is released.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LogUtils.debug(LOG_PREFIX, "PowerOff waiting for captured callback --->");
            } else if ((STATE_CAMCORDER_REQ | STATE_PREVIEW_STOP) == state) {
                LogUtils.debug(LOG_PREFIX, "TODO close when recording");
            }

            // Passes false as the remember flag so the caller's preview-callback choice survives
            // and onOpenCamera restores it on the next open.
            setPreviewCallbackInternal(false, false);
            cameraDevice.release();

            cameraDevice = null;
            // Keeps the mode bits so that resume can tell camcorder from capture mode; for example
            // 0x01000004 becomes 0x01000080.
            state = (state & 0xfff0000)
                    | STATE_SUSPEND;
        }
        ret = ERESULT_OK;

        LogUtils.debug(LOG_PREFIX, "close  " + state + " res=" + ret + " ---->");
        return ret;
    }

    /**
     * Copies the device's current parameters into cameraParameters before closing, so resume can
     * reapply them. The method returns ERESULT_OK even when close fails.
     */
    public int suspend() {
        LogUtils.debug(
                LOG_PREFIX, "suspend  " + state + " <----"
        );

        try {
            if (cameraDevice != null && cameraParameters != null) {
                cameraParameters.syncParameters(cameraDevice.getParameters(), false);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

        close();

        LogUtils.debug(LOG_PREFIX, "suspend  " + state + " res=" + ERESULT_OK + " ---->");
        return ERESULT_OK;
    }

    /**
     * Reopens the camera kept in currentCameraId. With bRemainState it marks all saved parameters
     * dirty and reapplies them. It then leaves preview paused in the saved mode, ready for
     * startPreview. Calling it when not suspended does nothing and returns ERESULT_OK.
     */
    public int resume(boolean bRemainState) {
        LogUtils.debug(LOG_PREFIX,
                "resume  " + state + " bRemainState " + bRemainState + " <----"
        );
        int ret = ERESULT_OK;

        if ((state & STATE_SUSPEND) == 0) {
            LogUtils.error(LOG_PREFIX, "resume not suspend, just return");
            return ret;
        }

        ret = open(currentCameraId);
        // resume preview parameters
        if (bRemainState) {
            LogUtils.debug(LOG_PREFIX, "reset parameter");
            cameraParameters.setDirtyFlag(1);
            setParameters(cameraParameters);
        }

        // Overwrites the whole state, clearing STATE_SUSPEND and the STATE_PREVIEW_ING set by
        // open. A missing camcorder bit falls back to capture mode.
        if ((state & STATE_CAMCORDER_REQ) != 0) {
            state = STATE_CAMCORDER_REQ | STATE_PREVIEW_PAUSE;
        } else {
            state = STATE_CAPTURE_REQ | STATE_PREVIEW_PAUSE;
        }

        LogUtils.debug(LOG_PREFIX, "resume  " + state + " res=" + ret + " ---->");
        return ret;
    }

    public int setNotifyCallback(NotifyCallback notifyCallback, int ext) {
        this.notifyCallback = notifyCallback;
        this.notifyExtra = ext;
        return ERESULT_OK;
    }

    /**
     * The listener can be attached only while a device is open; a device reopened later needs this
     * call again.
     */
    public int setZoomChangeListener(OnZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
        if (cameraDevice != null) {
            cameraDevice.setZoomChangeListener(zoomChangeAdapter);
            return ERESULT_OK;
        }
        LogUtils.error(LOG_PREFIX, "setSmoothZoomCallback when mCameraDevice = null");
        return ERESULT_FAIL;
    }

    /**
     * Pushes cameraParameters to the device when it has changes. A preview-size-type change while
     * previewing (bit 4, STATE_PREVIEW) is applied between stopPreview and startPreview. The
     * change flags are then cleared and the device's accepted values are read back. It returns
     * ERESULT_OK for any non-null param, even with no device or when the device rejects the
     * values.
     */
    public int setParameters(MParameters param) {
        LogUtils.debug(LOG_PREFIX, "setParameters <----");
        int ret = ERESULT_INVALID_PARAMETER;
        if (param != null) {
            boolean bUsePreviewIfPending = false;
            if (cameraDevice != null && param.isCameraParamsChanged()) {
                bUsePreviewIfPending = ((state & 4) != 0);

                // need restart preview for new parameters
                if (bUsePreviewIfPending && param.isPreviewParamsChanged()) {
                    LogUtils.debug(LOG_PREFIX, "isPreviewParamsChanged true stop preview");
                    stopPreview();
                }

                try {
                    cameraDevice.setParameters(param.getCameraParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bUsePreviewIfPending && param.isPreviewParamsChanged()) {
                    LogUtils.debug(LOG_PREFIX, "isPreviewParamsChanged true start preview");
                    startPreview();
                }

                // The flags are cleared even when the device threw on setParameters, and the
                // read-back then reflects what the device actually kept.
                param.setPreviewParamsChanged(false);
                param.setCameraParamsChanged(false);
                param.syncParameters(cameraDevice.getParameters(), true);
            }
            ret = ERESULT_OK;
            LogUtils.debug(LOG_PREFIX, "setParameters res: " + ret + " ---->");
        }
        return ret;
    }

    public int setMode(MODE modeNew) {
        LogUtils.debug(LOG_PREFIX, "setMode <----");
        int ret = ERESULT_INVALID_PARAMETER;
        ret = switchMode(modeNew);
        LogUtils.debug(LOG_PREFIX, "setMode res=" + ret + "---->");
        return ret;
    }

    /**
     * Starts the preview from any state that has one of the ING, PAUSE, REQ or STOP preview bits.
     * It sets the state to the mode bits plus STATE_PREVIEW, then reapplies the remembered
     * face-detection and preview-callback settings. A device error calls onPreviewFailed, but the
     * state is still set and ERESULT_OK is returned.
     */
    public int startPreview() {
        LogUtils.debug(LOG_PREFIX,
                "startPreview mFlag " + state + " <----"
        );

        int iRet = ERESULT_OK;
        if ((state & STATE_PREVIEW_ING) == 0
                && (state & STATE_PREVIEW_PAUSE) == 0
                && (state & STATE_PREVIEW_REQ) == 0
                && (state & STATE_PREVIEW_STOP) == 0) {
            LogUtils.error(LOG_PREFIX, "startPreview bad state");
            return ERESULT_FAIL;
        } else {
            if (cameraDevice != null) {
                LogUtils.debug(LOG_PREFIX, "startpreview");
                try {
                    cameraDevice.startPreview();
                } catch (Exception e) {
                    if (openErrorCallback != null) {
                        openErrorCallback.onPreviewFailed();
                    }
                }

                // Replacing the low bits clears a pending autofocus bit too, so the state again
                // equals a mode bit plus STATE_PREVIEW, which startCapture and autoFocus require.
                state = (state & 0xfff0000) | STATE_PREVIEW;
                // This order matters: updateFaceDetection acts only once STATE_PREVIEW is set, so
                // it must follow the state change.
                updateFaceDetection(faceDetectionEnabled, false);
                setPreviewCallbackInternal(previewCallbackEnabled, false);
            }
            LogUtils.debug(LOG_PREFIX, "startPreview " + state + " ---->"
            );
            return iRet;
        }
    }

    /**
     * Restarts the device preview without checking or changing state, face detection or the
     * preview callback; errors are only logged.
     */
    public void restartPreview() {
        if (cameraDevice != null) {
            LogUtils.debug(LOG_PREFIX, "startpreview");
            try {
                cameraDevice.startPreview();
            } catch (Exception e) {
                Log.e("reStartPreview",e.getMessage());
            }
        }
    }

    /**
     * Needs STATE_PREVIEW set. It turns off the preview callback and face detection without
     * recording either, so startPreview can restore them, stops the device, and leaves the mode
     * bits plus STATE_PREVIEW_PAUSE.
     */
    public int stopPreview() {
        LogUtils.debug(LOG_PREFIX,
                "stopPreview  " + state + " <----"
        );

        int iRet = ERESULT_OK;
        if ((state & STATE_PREVIEW) == 0) {
            LogUtils.error(LOG_PREFIX, "stopPreview bad state");
            return ERESULT_FAIL;
        } else {
            if (cameraDevice != null) {
                setPreviewCallbackInternal(false, false);
                updateFaceDetection(false, false);
                cameraDevice.stopPreview();
                LogUtils.debug(LOG_PREFIX, "stopPreview!");
                state = (state & 0xfff0000) | STATE_PREVIEW_PAUSE;
            }

            LogUtils.debug(LOG_PREFIX, "stopPreview " + state + " ---->");
            return iRet;
        }
    }

    /**
     * Stores all four callbacks before the state check, so they are replaced even when the capture
     * is refused. Only the JPEG adapter is passed to the device; the raw and post-view callbacks
     * are reached through dispatchEvent. It returns ERESULT_OK only when the device accepted
     * takePicture.
     */
    public int startCapture(ShutterCallback shutterCallback,
                            PictureCallback rawCallback, PictureCallback jpgCallback,
                            PostViewCallback postViewCallback) {
        LogUtils.debug(LOG_PREFIX,
                "startCapture  " + state + " <----"
        );

        int iRet = ERESULT_FAIL;

        this.shutterCallback = shutterCallback;
        this.rawPictureCallback = rawCallback;
        this.pictureCallback = jpgCallback;
        this.postViewCallback = postViewCallback;

        // An exact comparison: the state must be 0x01000004, so an autofocus in progress
        // (STATE_AF_ING) or camcorder mode blocks capture until cancelAutoFocus or startPreview
        // clears that bit.
        if ((STATE_CAPTURE_REQ | STATE_PREVIEW) != state) {
            LogUtils.error(LOG_PREFIX, "startCapture bad state");
            return iRet;
        } else {
            if (cameraDevice != null) {
                captureStartTime = System.currentTimeMillis();
                // Resetting the arrival flag and start time here arms the wait that close performs
                // while this capture is pending.
                captureDataArrived = false;
                cameraDevice.takePicture(this.shutterCallback == null ? null
                                : shutterCallbackAdapter, null, null,
                        pictureCallbackAdapter);

                // Capture-pending state; handleEvent moves it to capture plus paused when the JPEG
                // data arrives, and close waits while it holds.
                state = STATE_CAPTURE_REQ | STATE_PREVIEW_STOP;
                LogUtils.debug(LOG_PREFIX,
                        "startCapture  " + state + " ---->"
                );
                iRet = ERESULT_OK;
            }
            return iRet;
        }
    }

    /**
     * Passes the given raw and post-view callbacks straight to the device without any state check.
     * Whether the shutter adapter is attached depends on the stored shutterCallback field.
     */
    public void takePicture(ShutterCallback shutterCallback,
                            Camera.PictureCallback rawCallback, Camera.PictureCallback postviewCallback) {

        cameraDevice.takePicture(this.shutterCallback == null ? null
                        : shutterCallbackAdapter, rawCallback, postviewCallback);
    }

    public void autoFocusOnDevice(Camera.AutoFocusCallback callback) {
        cameraDevice.autoFocus(callback);
    }

    public void cancelAutoFocusOnDevice() {
        cameraDevice.cancelAutoFocus();
    }

    public boolean hasDirtyParameters() {
        return cameraParameters.isDirty();
    }

    /**
     * Both state getters return the constant 1 whatever the engine state.
     */
    public int getStubState() {
        return 1;
    }

    public int getDefaultState() {
        return 1;
    }

    public static interface ShutterCallback {
        void onShutter();
    }

    public static interface PictureCallback {
        void onPictureTaken2(byte[] data);
    }

    public static interface PostViewCallback {
        void onPostView(Object param);
    }

    // Forwards a recorder error to the event handler.
    public void onError(int errorCode, int extra) {
        LogUtils.debug(LOG_PREFIX, "onError what=" + errorCode + " extra=" + extra);

        // Queued directly to eventHandler, bypassing dispatchEvent; handleEvent has no case for
        // this code, so it reaches notifyCallback through the default branch with errorCode as
        // param.
        final int NOTIFY_CAMERA_ERROR = 0x7000200;
        Message m = new Message();
        m.what = NOTIFY_CAMERA_ERROR;
        m.obj = errorCode;
        m.arg1 = extra;
        eventHandler.sendMessage(m);
    }

    // Forwards the recorder info codes 800 and 801 to the event handler.
    public void onInfo(int infoCode, int extra) {
        LogUtils.debug(LOG_PREFIX, "onInfo what=" + infoCode + " extra=" + extra);

        final int NOTIFY_CAMERA_INFO = 0x7000201;

        final int MSG_NOTIFY_CAMERA_INFO_VIDEO_TOO_LARGE = 0x320;
        final int MSG_NOTIFY_CAMERA_INFO_VIDEO_TOO_SHORT = 0x321;

        Message m;
        // Info codes other than the two listed are logged and dropped; the two are forwarded to
        // notifyCallback through handleEvent's default branch with a fixed value as param.
        switch (infoCode) {
            case MSG_NOTIFY_CAMERA_INFO_VIDEO_TOO_LARGE:
                m = new Message();
                m.what = NOTIFY_CAMERA_INFO;
                m.obj = 117965313;
                m.arg1 = extra;
                eventHandler.sendMessage(m);
                break;
            case MSG_NOTIFY_CAMERA_INFO_VIDEO_TOO_SHORT:
                m = new Message();
                m.what = NOTIFY_CAMERA_INFO;
                m.obj = 117965314;
                m.arg1 = extra;
                eventHandler.sendMessage(m);
        }

    }

    /**
     * Runs after each successful open. It sets mirroring for facing value 1
     * (Camera.CameraInfo.CAMERA_FACING_FRONT), reads the device defaults when the low 24 state
     * bits are all zero, binds face detection to the new device, and restores the remembered
     * preview-callback choice.
     */
    private int onOpenCamera() {
        boolean bMirror = false;
        MCameraInfo info = getCameraInfo(currentCameraId);
        if (info.facing == 1) {
            bMirror = true;
        }
        areaMatrix.setMirror(bMirror);

        // After close the low bits hold STATE_SUSPEND, so a resume on the same camera skips
        // re-initialising and keeps the parameters saved by suspend; a first open or a camera
        // change clears these bits and re-initialises.
        if ((state & 0xffffff) == 0) {
            cameraParameters.initParameters(cameraDevice.getParameters(), currentCameraId);
        }

        faceDetecting = false;
        // Drops face results still queued from the previous device so they are not delivered after
        // reopening.
        if (eventHandler != null) {
            eventHandler.removeMessages(MSG_NOTIFY_FACE_RESULT);
        }
        facialAdaptor.setCamera(cameraDevice, currentCameraId);
        setPreviewCallbackInternal(previewCallbackEnabled, false);
        return ERESULT_OK;
    }

    public void setFaceDetection(boolean bEnable) {
        updateFaceDetection(bEnable, true);
    }

    /**
     * Records the caller's wish when bRemmberState is true, but starts or stops detection only
     * while previewing and only when that changes the running state. Repeated enables therefore do
     * not restart it, and a request made outside preview is applied by the next startPreview.
     */
    private int updateFaceDetection(boolean bEnable, boolean bRemmberState) {
        LogUtils.debug(LOG_PREFIX,
                "setFaceDetection enable=" + bEnable + " keep= " + bRemmberState + " mIsFaceDetecting " + faceDetecting + " <----"
        );
        if (bRemmberState) {
            faceDetectionEnabled = bEnable;
        }
        if ((state & STATE_PREVIEW) != 0) {
            if (bEnable && !faceDetecting) {
                facialAdaptor.startFaceDetection();
                if (eventHandler != null) {
                    // Queued face results are purged on every start and stop, so none produced
                    // before the toggle is delivered after it.
                    eventHandler.removeMessages(MSG_NOTIFY_FACE_RESULT);
                }
                faceDetecting = true;
                LogUtils.debug(LOG_PREFIX, "setFaceDetection startFaceDetection");
            } else if (!bEnable && faceDetecting) {
                facialAdaptor.stopFaceDetection();
                if (eventHandler != null) {
                    eventHandler.removeMessages(MSG_NOTIFY_FACE_RESULT);
                }
                faceDetecting = false;
                LogUtils.debug(LOG_PREFIX, "setFaceDetection stopFaceDetection");
            }
        }
        LogUtils.debug(LOG_PREFIX,
                "setFaceDetection mEnableFaceDetection " + faceDetectionEnabled + " mIsFaceDetecting " + faceDetecting + " ---->"
        );
        return ERESULT_OK;
    }

    /**
     * Applies the lock only on ICE_CREAM_SANDWICH or later and only if the device supports it,
     * then reads the device parameters back so cameraParameters matches what the device kept.
     */
    public void setAutoExposureLock(boolean toggle) {
        if (cameraDevice != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Parameters parameters = cameraDevice.getParameters();
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(toggle);
                cameraDevice.setParameters(parameters);
                cameraParameters.syncParameters(cameraDevice.getParameters(), false);
            }
        }
    }

    public void setAutoWhiteBalanceLock(boolean toggle) {
        if (cameraDevice != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Parameters parameters = cameraDevice.getParameters();
            if (parameters.isAutoWhiteBalanceLockSupported()) {
                parameters.setAutoWhiteBalanceLock(toggle);
                cameraDevice.setParameters(parameters);
                cameraParameters.syncParameters(cameraDevice.getParameters(), false);
            }
        }
    }

    public static interface NotifyCallback {
        void onNotify(int msgType, Object param, int ext);
    }

    public static interface OnZoomChangeListener {
        void onZoomChanged(int zoomValue, boolean stopped);
    }

    public static interface AutoFocusCallback {
        void onAutoFocus(boolean focused);
    }

    public static interface AutoFocusMoveCallback {
        void onAutoFocusMoving(boolean start);
    }

    public static interface FaceDetectionCallback {
        void onFaceDetected(MFaceResult faceResult);
    }

    public MParameters getMParameters() {
        return this.cameraParameters;
    }

    public MAreaMatrix getMAreaMatix() {
        return this.areaMatrix;
    }

    /**
     * Always stores the callback, then starts focus only when the state is exactly a mode bit plus
     * STATE_PREVIEW. On success it adds STATE_AF_ING, which blocks startCapture and a second
     * autoFocus until cancelAutoFocus or startPreview clears it.
     */
    public int autoFocus(AutoFocusCallback callback) {
        LogUtils.debug(LOG_PREFIX,
                "autoFocus   " + state + "  <----"
        );

        int iRet = ERESULT_FAIL;

        autoFocusCallback = callback;

        if ((STATE_CAPTURE_REQ | STATE_PREVIEW) != state && (STATE_CAMCORDER_REQ | STATE_PREVIEW) != state) {
            LogUtils.error(LOG_PREFIX, "startCapture bad state");
            return iRet;
        } else {
            if (cameraDevice != null) {
                cameraDevice.autoFocus(autoFocusCallbackAdapter);
                iRet = ERESULT_OK;
                state = (state & 0xfff0000) | STATE_AF_ING
                        | STATE_PREVIEW;
            }

            LogUtils.debug(LOG_PREFIX,
                    "autoFocus  " + state + "  ---->"
            );
            return iRet;
        }
    }

    /**
     * Clears the stored callback before cancelling, so a result that arrives late has no callback
     * to reach. The state bit is cleared only when the device call succeeds; exceptions are
     * swallowed and return ERESULT_FAIL.
     */
    public int cancelAutoFocus() {
        LogUtils.debug(LOG_PREFIX, "cancelAutoFocus mCameraDevice = " + cameraDevice + " <----");

        int ret = ERESULT_FAIL;
        autoFocusCallback = null;
        if (cameraDevice != null) {
            try {
                cameraDevice.cancelAutoFocus();
                ret = ERESULT_OK;
                state &= ~STATE_AF_ING;
            } catch (Exception e) {

            }
        }
        LogUtils.debug(LOG_PREFIX, "cancelAutoFocus ---->");
        return ret;
    }

    /**
     * Returns ERESULT_FAIL when there is no device, when smooth zoom is unsupported, or when the
     * device throws.
     */
    public int startSmoothZoom(int value) {
        int ret = ERESULT_FAIL;
        if (cameraDevice != null && cameraDevice.getParameters().isSmoothZoomSupported()) {
            LogUtils.debug(LOG_PREFIX, "startSmoothZoom = " + value);
            try {
                cameraDevice.startSmoothZoom(value);
                ret = ERESULT_OK;
            } catch (Exception e) {

            }
        }
        return ret;
    }

    public int stopSmoothZoom() {
        int ret = ERESULT_FAIL;
        if (cameraDevice != null) {
            LogUtils.debug(LOG_PREFIX, "stopSmoothZoom ");
            cameraDevice.stopSmoothZoom();
            ret = ERESULT_OK;
        }
        return ret;
    }

    /**
     * A null holder or a missing device is skipped but still returns ERESULT_OK; only an
     * IOException from the device returns ERESULT_FAIL.
     */
    public int setPreviewDisplay(SurfaceHolder holder) {
        LogUtils.debug(
                LOG_PREFIX, "setPreviewDisplay <----"
        );

        int iRet = ERESULT_OK;

        try {
            if (cameraDevice != null && holder != null) {
                cameraDevice.setPreviewDisplay(holder);
                LogUtils.debug(LOG_PREFIX, " setPreviewDisplay holder!");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            iRet = ERESULT_FAIL;
        }
        LogUtils.debug(LOG_PREFIX, "setPreviewDisplay res="
                        + iRet + "---->"
        );
        return iRet;
    }

    /**
     * Same contract as setPreviewDisplay: a null texture or no device returns ERESULT_OK, and only
     * an IOException fails.
     */
    public int setPreviewTexture(SurfaceTexture previewTexture) {
        int iRet = ERESULT_OK;
        try {
            if (cameraDevice != null && previewTexture != null) {
                cameraDevice.setPreviewTexture(previewTexture);
            }
            LogUtils.debug(LOG_PREFIX, " enablePreviewTexture!");
        } catch (IOException ex) {
            ex.printStackTrace();
            iRet = ERESULT_FAIL;
        }
        return iRet;
    }

    /**
     * Keeps areaMatrix in step with the display rotation so face and area coordinates match the
     * rotated preview; neither changes when no device is open.
     */
    public int setDisplayOrientation(int degrees) {
        int ret = ERESULT_FAIL;
        try {
            if (cameraDevice != null) {
                cameraDevice.setDisplayOrientation(degrees);
                areaMatrix.setOrientation(degrees);
                ret = ERESULT_OK;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
        return ret;
    }

    public void setMultiPreCallBack(OnMultiPreCallBack multiCallBack){
        this.multiPreCallBack = multiCallBack;
    }

    /**
     * Reflects only the last open attempt, and stays true after close.
     */
    public boolean isOpened() {
        return cameraOpened;
    }

    /**
     * The callback setters synchronize on the engine, the same monitor used by getPreviewBitmap
     * and setPreviewCallback.
     */
    public void setAutoFocusMoveCallback(AutoFocusMoveCallback callback) {
        synchronized (this) {
            this.autoFocusMoveCallback = callback;
        }
    }

    public void setFaceDetectionCallback(FaceDetectionCallback callback) {
        synchronized (this) {
            this.faceDetectionCallback = callback;
        }
    }


}
