// Stand-in for the 360 face-detection SDK (com.qihoo.faceapi.QhFaceApi, a native library that no
// registry serves). The stand-in has no detection model: init records the model folder, and each
// detection call finds no face (null), as the SDK reports an image without faces.
package com.qihoo.faceapi;

import android.graphics.Bitmap;

import com.qihoo.faceapi.util.QhFaceInfo;

public class QhFaceApi {
    private static boolean logable;
    private static String modelFolder;

    public static void setLogable(boolean value) {
        logable = value;
    }

    public static void qhFaceDetectInit(String modelPath, int maxFaces) {
        modelFolder = modelPath;
    }

    public static void qhFaceDetectDestroy() {
        modelFolder = null;
    }

    public static QhFaceInfo[] FaceDetectYUV(byte[] data, int width, int height, int rotation) {
        return null;
    }

    public static QhFaceInfo[] FaceDetectData(byte[] data, int width, int height, int rotation, int format) {
        return null;
    }

    public static QhFaceInfo[] FaceDetectBitmap(Bitmap bitmap, int format, int rotation) {
        return null;
    }
}
