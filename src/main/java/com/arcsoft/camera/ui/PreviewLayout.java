/*
 * Hosts the camera preview surfaces: a SurfaceView for the raw camera, a GLSurfaceView driven by
 * GPUImage when live makeup is supported, and a MultiGridLayout for multi-cell capture, all
 * full-size and added in that order. CameraEngine passes each preview frame to
 * onMultiPreviewFrame, which takes one of two paths. In a 1x1 layout it shows the GPUImage view
 * only for a front camera with makeup on. In a multi-cell layout it sends YUV data, halved when
 * there are four or more cells, through the optional makeup engine into a CameraGLRender and asks
 * the grid to render. setMultiLayout changes rows, columns and type and forces the renderer to be
 * rebuilt on the next frame. The makeup engine is created in the constructor and uninitialized
 * when the view is detached.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.widget.CameraGLRender;
import com.arcsoft.camera.widget.MultiGridLayout;
import com.arcsoft.camera365.LiveMakeupUtil;
import com.velbevik.livemakeup.Engine;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class PreviewLayout extends RelativeLayout implements CameraEngine.OnMultiPreCallBack {
    private GPUImage gpuImage;
    private SurfaceView surfaceView = null;
    private boolean masksAdded = false;
    private View topMask;
    private View bottomMask;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set by setMultiLayout and cleared when onMultiPreviewFrame rebuilds the renderer.
     */
    private boolean sizeChanged;
    private int rowCount = 1;
    private int columnCount = 1;
    /**
     * Starts at -1 so the first frame always differs and triggers the camera-facing lookup.
     */
    private int cameraId = -1;
    private boolean liveMakeupOn = false;
    private boolean frontFacing = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Same preference key the bottom bar uses for its makeup toggle, so both views start in the
     * same state.
     */
    private static final String makeupOpenKey = "key_makeup_is_open";
    private Engine makeupEngine;

    //multi
    public static final int multiGridViewId = 0x30000010;
    private CameraGLRender glRender;
    MultiGridLayout gridLayout;
    private int multiType;

    public PreviewLayout(Context context, SurfaceHolder.Callback callback) {
        super(context);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // "is_1to1" defaults to true, which gives type 0; false gives type 1, the type that
        // setMultiLayout pairs with masks.
        boolean is1to1 = prefs.getBoolean("is_1to1", true);
        if (!is1to1) {
            this.multiType = 1;
        } else {
            this.multiType = 0;
        }

        makeupEngine = new Engine(context);
        initViews(context, callback);
    }

    private void initViews(Context context, SurfaceHolder.Callback callback) {
        surfaceView = new SurfaceView(context);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(callback);
        // Frames shown through this holder use RGB_565 and the push-buffer surface type.
        holder.setFormat(PixelFormat.RGB_565);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(surfaceView, params);
        // The GL view and GPUImage exist only on supported devices. Otherwise gpuImage stays null,
        // which is why the frame callback checks it on every path.
        if (LiveMakeupUtil.isLiveMakeupSupported(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            liveMakeupOn = prefs.getBoolean(makeupOpenKey, true);
            gpuImage = new GPUImage(context);
            GLSurfaceView glSurfaceView = new GLSurfaceView(context);
            this.addView(glSurfaceView, params);
            gpuImage.setGLSurfaceView(glSurfaceView);
        }
        gridLayout = new MultiGridLayout(context);
        gridLayout.setId(multiGridViewId);
        // Starts hidden; setMultiLayout shows it only when there is more than one cell.
        gridLayout.setVisibility(View.GONE);
        this.addView(gridLayout, params);
    }

    public void setNeedLiveMakeup(boolean need) {
        // Keeps the local flag and the grid's makeup state in step.
        liveMakeupOn = need;
        gridLayout.setMakeup(need);
    }

    public void addMasks(Context context, int maskHeight) {
        // The guard stops a second pair of masks being stacked when type 1 is chosen again. Each
        // mask is maskHeight tall, one at the top and one aligned to the bottom.
        if (!masksAdded) {
            masksAdded = true;
            topMask = new View(context);
            topMask.setBackgroundColor(0xffbebebe);
            LayoutParams paramsTop = new LayoutParams(LayoutParams.MATCH_PARENT, maskHeight);
            addView(topMask, paramsTop);
            bottomMask = new View(context);
            bottomMask.setBackgroundColor(0xffbebebe);
            LayoutParams paramsBottom = new LayoutParams(LayoutParams.MATCH_PARENT, maskHeight);
            paramsBottom.addRule(ALIGN_PARENT_BOTTOM);
            addView(bottomMask, paramsBottom);
        }
    }

    public void removeMasks() {
        // Clearing the flag lets a later addMasks build a new pair.
        masksAdded = false;
        removeView(topMask);
        removeView(bottomMask);
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    @Override
    public void onMultiPreviewFrame(byte[] data, int width, int height, Camera camera, int cameraId) {
        if (!isMultiMode()) {
            if (liveMakeupOn) {
                // Camera facing is looked up again only when the camera id changes, and the cached
                // frontFacing is reused for later frames.
                if (cameraId != this.cameraId) {
                    this.cameraId = cameraId;
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(this.cameraId, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontFacing = true;
                    } else {
                        frontFacing = false;
                    }
                }
                if (frontFacing && gpuImage != null) {
                    gpuImage.setGLSurfaceViewVisiblity(true);
                    gpuImage.a(data, width, height, camera, cameraId);
                    gpuImage.a();
                } else if (gpuImage != null) {
                    gpuImage.setGLSurfaceViewVisiblity(false);
                }
            } else {
                if (gpuImage != null) {
                    gpuImage.setGLSurfaceViewVisiblity(false);
                }
            }
            // Switching back to 1x1 clears any cells left in the grid from multi mode.
            if (gridLayout.getChildCount() != 0) {
                gridLayout.removeAllViews();
            }
        } else {
            if (gpuImage != null) {
                gpuImage.setGLSurfaceViewVisiblity(false);
            }
            // The renderer is rebuilt when the frame size or camera changes, or after
            // setMultiLayout, so its frame size and mirroring match the incoming data.
            if (previewWidth != width || previewHeight != height || sizeChanged || cameraId != this.cameraId) {
                previewHeight = height;
                previewWidth = width;
                sizeChanged = false;
                this.cameraId = cameraId;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(this.cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontFacing = true;
                } else {
                    frontFacing = false;
                }
                setupRender(frontFacing);
            }
            // With four or more cells, frames are halved first. Example: a 1280x720 frame becomes
            // 640x360 with 345600 bytes, and the makeup engine is told 640x360 through the >>1
            // shifts.
            if (rowCount * columnCount >= 4) {
                byte[] yuvData = halfScaleYuv(data, width, height);
                if (liveMakeupOn && frontFacing) {
                    makeupEngine.ProcessVideo(yuvData,width >> 1, height >> 1, null);
                }
                glRender.setYUVdata(yuvData);
            } else {
                // The clone gives the makeup engine and the renderer their own array, separate
                // from the one passed in.
                byte[] clonedData = data.clone();
                if (liveMakeupOn && frontFacing) {
                    makeupEngine.ProcessVideo(clonedData, width, height, null);
                }
                glRender.setYUVdata(clonedData);
            }
            gridLayout.requestRender();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (makeupEngine != null) {
            makeupEngine.Uninitialize();
        }
    }

    private void setupRender(boolean frontFacing) {
        // Uses the same four-or-more-cells rule as the frame path, so the renderer size matches
        // the data it will receive.
        boolean half = rowCount * columnCount >= 4;
        glRender = new CameraGLRender(getContext(), half ? previewWidth / 2 : previewWidth,
                half ? previewHeight / 2 : previewHeight, multiType, frontFacing);
        if (half) {
            glRender.setFrameSize(previewWidth / 2, previewHeight / 2);
        } else {
            glRender.setFrameSize(previewWidth, previewHeight);
        }
        gridLayout.setup(rowCount, columnCount, multiType, glRender);
        // Reads the field, which onMultiPreviewFrame sets just before calling this, so it matches
        // the argument.
        if (liveMakeupOn && this.frontFacing) {
            gridLayout.setFrontMakeup(true);
        } else {
            gridLayout.setFrontMakeup(false);
        }
    }

    public void setMultiLayout(int rowCount, int columnCount, int type) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.multiType = type;
        this.sizeChanged = true;
        // The cast requires RelativeLayout params. For type 1 each mask is half the difference
        // between height and width, e.g. 1440 by 1080 gives 180 px top and bottom.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (type == 1) {
            addMasks(getContext(), (params.height - params.width) / 2);
        } else if (type == 0) {
            removeMasks();
        } else if (type == 2) {
            removeMasks();
        }
        if (isMultiMode()) {
            gridLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    public boolean isMultiMode() {
        // Any layout other than one row by one column counts as multi mode.
        return rowCount != 1 || columnCount != 1;
    }

    public int getMultiType() {
        return multiType;
    }

    public boolean getIsMakeup() {
        return gridLayout.getIsMakeup();
    }

    public int getRowColumn() {
        // Packs rows into the tens digit, e.g. 2 rows by 3 columns returns 23. This only decodes
        // cleanly while the column count stays below 10.
        return rowCount * 10 + columnCount;
    }

    public void scheduleDelayedRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        // A new main-looper handler is created on every call, and the refresh runs 1000 ms later.
        handler.postDelayed(new LayoutRefreshRunnable(this), 1000);
    }

    public boolean isGridShown() {
        return gridLayout.isGridShown();
    }

    public void processBitmap(Bitmap bitmap, int rotation) {
        // Makeup is applied to the bitmap before it is added to the grid, only for the front
        // camera with makeup on.
        if (liveMakeupOn && frontFacing) {
            makeupEngine.ProcessBitmap(bitmap);
        }
        gridLayout.addBitmap(bitmap, rotation);
    }

    public Bitmap getMultiBitmap() {
        return gridLayout.getMultiBitmap();
    }

    /**
     * Expects a width*height luma plane followed by interleaved two-byte chroma pairs. Luma keeps
     * every other pixel of every other row. Chroma keeps every other chroma row, and in each row
     * copies bytes j and j+1 and then skips to j+4. Example: 1280x720 gives 640x360 luma (230400
     * bytes) plus 180 rows of 640 chroma bytes (115200), which fills the 345600-byte target
     * exactly.
     */
    private byte[] halfScaleYuv(byte[] data, int previewWidth, int previewHeight) {
        long start = System.currentTimeMillis();
        int targetWidth = previewWidth / 2;
        int targetHeight = previewHeight / 2;
        int targetLen = (targetWidth) * targetHeight * 3 / 2;
        byte[] target = new byte[targetLen];
        int index = 0;
        for (int i = 0; i < previewHeight; i += 2) {
            for (int j = 0; j < previewWidth; j += 2) {
                target[index] = data[i * previewWidth + j];
                index++;
            }
        }
        int offset = previewWidth * previewHeight;
        for (int i = 0; i < previewHeight / 2; i += 2) {
            for (int j = 0; j < previewWidth; ) {
                target[index] = data[i * previewWidth + offset + j];
                index++;
                j++;
                target[index] = data[i * previewWidth + offset + j];
                index++;
                j += 3;
            }
        }
        return target;
    }


    /**
     * Same layout as halfScaleYuv with stride 4. Chroma copies one byte pair every 8 bytes in
     * every fourth chroma row. It reads the previewWidth and previewHeight fields rather than
     * arguments, so they must already hold the frame size. Example: 1280x720 gives 320x180 and
     * 86400 bytes.
     */
    private byte[] quarterScaleYuv(byte[] data) {
        long start = System.currentTimeMillis();
        int targetWidth = previewWidth / 4;
        int targetHeight = previewHeight / 4;
        int targetLen = (targetWidth) * targetHeight * 3 / 2;
        byte[] target = new byte[targetLen];
        int index = 0;
        for (int i = 0; i < previewHeight; i += 4) {
            for (int j = 0; j < previewWidth; j += 4) {
                target[index] = data[i * previewWidth + j];
                index++;
            }
        }
        int offset = previewWidth * previewHeight;
        for (int i = 0; i < previewHeight / 2; i += 4) {
            for (int j = 0; j < previewWidth; ) {
                target[index] = data[i * previewWidth + offset + j];
                index++;
                j++;
                target[index] = data[i * previewWidth + offset + j];
                index++;
                j += 7;
            }
        }
        return target;
    }
}
