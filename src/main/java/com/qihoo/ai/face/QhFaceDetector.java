/*
 * Runs face detection on camera frames or bitmaps through a native face API and keeps per-face
 * results in instance arrays, which the synchronized getters return directly. onCreate starts the
 * native 3D-fitting and YUV libraries, and setParam sets the frame size, scale and rotation. Each
 * detectFace call then downsamples the frame, detects faces, maps landmarks and rects into the
 * rotated frame, optionally mirrors them, and fits a head pose per face. The detector is
 * initialized lazily on the first detection once MaskManager reports the model ready; setParam
 * tears it down so the next detection re-creates it.
 */
package com.qihoo.ai.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralefen.jni.LibYuv;
import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.qihoo.qh3d.Qh3dApi;

public class QhFaceDetector {

    /**
     * Created lazily with double-checked locking. volatile makes the fully constructed instance
     * visible to other threads.
     */
    private static volatile QhFaceDetector mInstance;

    public static QhFaceDetector getInstance() {
        if (mInstance == null) {
            synchronized (QhFaceDetector.class) {
                if (mInstance == null) {
                    mInstance = new QhFaceDetector();
                }
            }
        }
        return mInstance;
    }

    public static final int MAX_FACE_NUM = 3;

    private int mInputWidth;
    private int mInputHeight;
    private int mCameraRotationDisplay;

    /**
     * One downsampled frame in 4:2:0 layout, a luma plane followed by interleaved chroma pairs,
     * reused across frames.
     */
    private byte[] mDataRotateScaleCache;
    //识别图缩小的scale
    private int mScale = 1;

    /**
     * After a detection with no faces, every slot holds the sentinel rect. Otherwise only the
     * first faces.length slots are refreshed and later slots keep older values.
     */
    private RectF[] mFaceRects;
    /**
     * Landmarks per face in rotated-frame coordinates. Each 95-slot row is replaced by the
     * transformed array.
     */
    private PointF[][] mFacePoints = null;
    private PointF[] mPointEmpty = null;
    /**
     * Roll, pitch and yaw in degrees per face slot.
     */
    private double[][] mFaceRotations = new double[MAX_FACE_NUM][3];
    private double[] mRotationEmpty = new double[]{0, 0, 0};
    /**
     * 1 when the detector reports an open mouth for that slot, else 0. Only detectFace writes it.
     */
    private int[] mFaceExpression;
    private FaceTracker mFaceTracker;


    /**
     * True between a successful lazy init and the next setParam, unintFaceSdk or onDestroy.
     */
    private boolean isFaceDetectInited;

    public QhFaceDetector() {
        mFaceRects = new RectF[MAX_FACE_NUM];
        mFaceExpression = new int[MAX_FACE_NUM];
        isFaceDetectInited = false;
    }

    /**
     * Until the model files are ready this returns false, and every detection method bails out.
     */
    public boolean checkFaceSdkInit() {
        if (!isFaceDetectInited) {
            if (MaskManager.isPreparedModel) {
                QhFaceApi.qhFaceDetectInit(MaskManager.getModelFolderName(), 3);
                isFaceDetectInited = true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void unintFaceSdk() {
        if (isFaceDetectInited) {
            QhFaceApi.qhFaceDetectDestroy();
            isFaceDetectInited = false;
        }
    }

    /**
     * Starts the native 3D-fitting and YUV libraries. onDestroy stops them and also tears down the
     * detector.
     */
    public void onCreate() {
        Qh3dApi.QH3DSetLogable(false);
        Qh3dApi.QH3DInit();
        LibYuv.init();
    }

    public void onDestroy() {
        Qh3dApi.QH3DDestroy();
        LibYuv.uninit();
        unintFaceSdk();
    }

    public void setParam(int width, int height, int sacle, int camera_rotation) {
        if (isFaceDetectInited) {
            QhFaceApi.qhFaceDetectDestroy();
            isFaceDetectInited = false;
        }

        mInputWidth = width;
        mInputHeight = height;
        mScale = sacle;
        mCameraRotationDisplay = camera_rotation;

        // Scaled height times scaled width times 3/2. For 1280x720 at scale 2 that is 640x360 luma
        // plus half as much chroma, 345600 bytes.
        mDataRotateScaleCache = new byte[mInputHeight / mScale * mInputWidth / mScale * 3 / 2];
    }

    /**
     * Turns an empty result into null, so callers test only for null.
     */
    private static QhFaceInfo[] DetectedFaces(byte[] data, int width, int height, int rotation) {
        QhFaceInfo[] faces = QhFaceApi.FaceDetectYUV(data, width, height, rotation);
        if (faces != null && faces.length > 0) {
            return faces;
        } else {
            return null;
        }
    }
    public static QhFaceInfo[] DetectedFaces(byte[] data, int width, int height, int rotation, int eye) {
        QhFaceInfo[] faces = QhFaceApi.FaceDetectData(data, width, height, rotation, eye);
        if (faces != null && faces.length > 0) {
            return faces;
        } else {
            return null;
        }
    }

    private QhFaceInfo[] DetectedFacesBmp(Bitmap bitmap, int rotation) {
        QhFaceInfo[] faces = QhFaceApi.FaceDetectBitmap(bitmap, 0, rotation);
        if (faces != null && faces.length > 0) {
            return faces;
        } else {
            return null;
        }
    }

    /**
     * On no faces, rects get sentinel values (left and bottom -0.5, right and top -0.2), while
     * points and rotations keep their previous values. On faces, each rect is turned as its
     * points. Rotations 1 and 3 swap width and height, so a 1280x720 bitmap with rotation 1 is
     * fitted at 720x1280.
     */
    public boolean detectFaceFromBmp(Bitmap bitmap, int rotation) {
        if (!checkFaceSdkInit()) {
            return false;
        }

        QhFaceInfo[] faces = DetectedFacesBmp(bitmap, rotation);
        if (faces == null) {
            for (int i = 0; i < MAX_FACE_NUM; ++i) {
                if (mFaceRects[i] == null) {
                    mFaceRects[i] = new RectF();
                }
                mFaceRects[i].left = mFaceRects[i].bottom = -0.5f;
                mFaceRects[i].right = mFaceRects[i].top = -0.2f;
            }
            return false;
        } else {
            FaceTracker faceTracker = new FaceTracker();
            faceTracker.mFaceRects = new Rect[faces.length];

            int fittingRotationWidth = 0;
            int fittingRotationHeight = 0;
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            if (rotation == 1 || rotation == 3) {
                fittingRotationWidth = originHeight;
                fittingRotationHeight = originWidth;
            } else {
                fittingRotationWidth = originWidth;
                fittingRotationHeight = originHeight;
            }

            for (int i = 0; i < faces.length; ++i) {
                faceTracker.mFaceRects[i] = faces[i].faceRect;

                if (mFacePoints == null || mFacePoints.length != faces.length) {
                    mFacePoints = new PointF[faces.length][95];
                }
                PointF[] pointsInBitmap = faces[i].getPointsArray();
                mFacePoints[i] = transformPointsForBmp(pointsInBitmap, originWidth, originHeight, rotation);
                // getFaceRects gets the face rect turned as the points, its corners put back in order.
                Rect rect = faces[i].faceRect;
                PointF[] corners = transformPointsForBmp(new PointF[]{new PointF(rect.left, rect.top), new PointF(rect.right, rect.bottom)}, originWidth, originHeight, rotation);
                if (mFaceRects[i] == null) {
                    mFaceRects[i] = new RectF();
                }
                // The two rotated corners can come out inverted; for rotation 1 the x order flips.
                // sort() restores left<=right and top<=bottom.
                mFaceRects[i].set(corners[0].x, corners[0].y, corners[1].x, corners[1].y);
                mFaceRects[i].sort();

                // Pose is fitted on the detector's raw landmarks using the rotated frame size. Yaw
                // is then offset by the rotation: -90 for 3, +90 for 1, +180 for 2, and none for
                // 0.
                Qh3dApi.QH3DFitting(fittingRotationWidth, fittingRotationHeight, faces[i].points);
                mFaceRotations[i][0] = Math.toDegrees(Qh3dApi.QH3DRoll());
                mFaceRotations[i][1] = Math.toDegrees(Qh3dApi.QH3DPitch());
                mFaceRotations[i][2] = Math.toDegrees(Qh3dApi.QH3DYaw());

                if (rotation == 3) {
                    mFaceRotations[i][2] -= 90.0;
                } else if (rotation == 1) {
                    mFaceRotations[i][2] += 90.0;
                } else if (rotation == 2) {
                    mFaceRotations[i][2] += 180.0;
                }
            }

        }

        return true;
    }

    /**
     * Detects faces in one frame of the size given to setParam. It returns false when the detector
     * is not ready, the frame is null, or no face is found, and in that last case the rects get
     * the same sentinels as detectFaceFromBmp. It shares its lock with the getters.
     */
    public synchronized boolean detectFace(byte[] inData, int rotation, boolean needFlip) {
        if (!checkFaceSdkInit()) {
            return false;
        }

        if (inData == null) {
            return false;
        }


        if (mDataRotateScaleCache == null) {
            mDataRotateScaleCache = new byte[mInputHeight / mScale * mInputWidth / mScale * 3 / 2];
        }

        // Keeps every mScale-th row and column: the luma plane, then the interleaved chroma pairs.
        int scaledWidth = mInputWidth / mScale, scaledHeight = mInputHeight / mScale;
        for (int y = 0; y < scaledHeight * 3 / 2; y++) {
            // Example at 1280x720, scale 2: luma row y reads source row 2y, and output row 360,
            // the first chroma row, starts reading at offset 921600, the source chroma plane. In
            // chroma rows x=3 reads column 5, the second byte of the pair at column 4, so each
            // pair stays intact.
            int src = y < scaledHeight ? y * mScale * mInputWidth : mInputWidth * mInputHeight + (y - scaledHeight) * mScale * mInputWidth;
            for (int x = 0; x < scaledWidth; x++) {
                mDataRotateScaleCache[y * scaledWidth + x] = inData[src + (y < scaledHeight ? x * mScale : x / 2 * 2 * mScale + x % 2)];
            }
        }

        QhFaceInfo[] faces;
        faces = DetectedFaces(mDataRotateScaleCache, scaledWidth, scaledHeight, rotation, 8);

        if (faces == null) {
            for (int i = 0; i < MAX_FACE_NUM; ++i) {
                if (mFaceRects[i] == null) {
                    mFaceRects[i] = new RectF();
                }
                mFaceRects[i].left = mFaceRects[i].bottom = -0.5f;
                mFaceRects[i].right = mFaceRects[i].top = -0.2f;
            }
            return false;
        } else {
            mFaceTracker = new FaceTracker();
            mFaceTracker.mFaceRects = new Rect[faces.length];

            int fittingRotationWidth = 0;
            int fittingRotationHeight = 0;
            int originWidth = mInputWidth / mScale;
            int originHeight = mInputHeight / mScale;
            if (rotation == 1 || rotation == 3) {
                fittingRotationWidth = originHeight;
                fittingRotationHeight = originWidth;
            } else {
                fittingRotationWidth = originWidth;
                fittingRotationHeight = originHeight;
            }

            for (int i = 0; i < faces.length; ++i) {
                if (faces[i].openMouse == 1) {
                    mFaceExpression[i] = 1;
                } else {
                    mFaceExpression[i] = 0;
                }

                mFaceTracker.mFaceRects[i] = faces[i].faceRect;

                // The outer array is kept while the face count is unchanged, so a caller holding
                // it from getFacePoints sees the new rows.
                if (mFacePoints == null || mFacePoints.length != faces.length) {
                    mFacePoints = new PointF[faces.length][95];
                }
                PointF[] pointsInBitmap = faces[i].getPointsArray();
                // Points stay in downsampled units because transformPoints divides the frame size
                // by mScale.
                mFacePoints[i] = transformPoints(pointsInBitmap, rotation, mScale);
                // Mirrors x across the display width: mInputHeight/mScale after a 1 or 3 rotation,
                // mInputWidth/mScale otherwise. For height 720, scale 2 and rotation 1, x becomes 360 - x.
                if (needFlip) {
                    for (int j = 0; j < mFacePoints[i].length; j++) {
                        mFacePoints[i][j].x = fittingRotationWidth - mFacePoints[i][j].x;
                    }
                }

                // Replaces the raw rect stored above with the rotated one. For rotation 0 it is
                // the face info's own Rect object.
                mFaceTracker.mFaceRects[i] = transformRect(faces[i].faceRect, rotation, mScale);
                // getFaceRects gets the face rect in the points' units, mirrored with them.
                Rect rect = mFaceTracker.mFaceRects[i];
                if (mFaceRects[i] == null) {
                    mFaceRects[i] = new RectF();
                }
                // Mirroring also swaps left and right so the rect stays ordered. With width 360, a
                // rect spanning 100..200 becomes 160..260.
                mFaceRects[i].set(needFlip ? fittingRotationWidth - rect.right : rect.left, rect.top, needFlip ? fittingRotationWidth - rect.left : rect.right, rect.bottom);


                // Same pose fitting and yaw offsets as detectFaceFromBmp, using the downsampled
                // frame size.
                Qh3dApi.QH3DFitting(fittingRotationWidth, fittingRotationHeight, faces[i].points);
                mFaceRotations[i][0] = Math.toDegrees(Qh3dApi.QH3DRoll());
                mFaceRotations[i][1] = Math.toDegrees(Qh3dApi.QH3DPitch());
                mFaceRotations[i][2] = Math.toDegrees(Qh3dApi.QH3DYaw());

                if (rotation == 3) {
                    mFaceRotations[i][2] -= 90.0;
                } else if (rotation == 1) {
                    mFaceRotations[i][2] += 90.0;
                } else if (rotation == 2) {
                    mFaceRotations[i][2] += 180.0;
                }
            }

        }

        return true;
    }

    /**
     * Rotates the two corners with transformPoints and picks coordinates so an ordered rect stays
     * ordered. Example at 1280x720, scale 2, rotation 1: (100,50,200,150) becomes left 210, top
     * 100, right 310, bottom 200.
     */
    private Rect transformRect(Rect src, int rotation, int scale) {
        Rect result = new Rect();

        PointF[] srcRect = new PointF[2];
        srcRect[0] = new PointF(src.left, src.top);
        srcRect[1] = new PointF(src.right, src.bottom);
        PointF[] dstRect = transformPoints(srcRect, rotation, scale);
        if (rotation == 3) {
            result.left = (int) (dstRect[0].x);
            result.bottom = (int) (dstRect[0].y);
            result.right = (int) (dstRect[1].x);
            result.top = (int) (dstRect[1].y);
        } else if (rotation == 1) {
            result.left = (int) (dstRect[1].x);
            result.bottom = (int) (dstRect[1].y);
            result.right = (int) (dstRect[0].x);
            result.top = (int) (dstRect[0].y);
        } else if (rotation == 2) {
            result.left = (int) (dstRect[1].x);
            result.bottom = (int) (dstRect[0].y);
            result.right = (int) (dstRect[0].x);
            result.top = (int) (dstRect[1].y);
        } else {
            result = src;
        }

        return result;
    }

    /**
     * Rotation 1 maps (x,y) to (H/s - y, x), 2 maps it to (W/s - x, H/s - y), and 3 maps it to (y,
     * W/s - x), where W and H come from setParam and s is scale; any other value copies the point.
     * With height 720, scale 2 and rotation 1, (100,50) becomes (310,100).
     */
    private PointF[] transformPoints(PointF[] src, int rotation, int scale) {
        PointF[] pointOut = new PointF[src.length];
        for (int i = 0; i < src.length; ++i) {
            pointOut[i] = new PointF();
            pointOut[i].set(src[i]);

            if (rotation == 3) {
                pointOut[i].x = src[i].y;
                pointOut[i].y = mInputWidth / scale - src[i].x;
            } else if (rotation == 2) {
                pointOut[i].x = mInputWidth / scale - src[i].x;
                pointOut[i].y = mInputHeight / scale - src[i].y;
            } else if (rotation == 1) {
                pointOut[i].x = mInputHeight / scale - src[i].y;
                pointOut[i].y = src[i].x;
            }
        }
        return pointOut;
    }

    /**
     * Applies the same mapping without scaling. The caller passes the unrotated bitmap
     * dimensions.
     */
    private PointF[] transformPointsForBmp(PointF[] src,int originWidth,int originHeight, int rotation) {
        PointF[] pointOut = new PointF[src.length];

        for (int i = 0; i < src.length; ++i) {
            pointOut[i] = new PointF();
            pointOut[i].set(src[i]);

            if (rotation == 3) {
                pointOut[i].x = src[i].y;
                pointOut[i].y = originWidth - src[i].x;
            } else if (rotation == 2) {
                pointOut[i].x = originWidth - src[i].x;
                pointOut[i].y = originHeight - src[i].y;
            } else if (rotation == 1) {
                pointOut[i].x = originHeight - src[i].y;
                pointOut[i].y = src[i].x;
            }
        }
        return pointOut;
    }

    /**
     * These getters return the live arrays, not copies, so the contents change with the next
     * detection.
     */
    public synchronized RectF[] getFaceRects() {
        return mFaceRects;
    }

    public synchronized PointF[][] getFacePoints() {
        return mFacePoints;
    }

    public synchronized double[][] getFaceRotations() {
        return mFaceRotations;
    }

    /**
     * A fixed all-zero pose array.
     */
    public synchronized double[] getFaceRotationEmpty() {
        return mRotationEmpty;
    }

    /**
     * Null until detectFace first finds a face. Only detectFace replaces it.
     */
    public synchronized FaceTracker getFaceTracker() {
        return mFaceTracker;
    }

    /**
     * index must be within 0 to MAX_FACE_NUM-1. Slots beyond the last detection's face count keep
     * older flags.
     */
    public synchronized int getExpressionType(int index) {
        return mFaceExpression[index];
    }

    public synchronized boolean isOpenMouth(int index) {
        return mFaceExpression[index] == 1;
    }
}
