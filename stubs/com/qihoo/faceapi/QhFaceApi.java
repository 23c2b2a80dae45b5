// Stand-in for the 360 face-detection SDK (com.qihoo.faceapi.QhFaceApi, a native library that no
// registry serves). Only the log switch the video app's start-up calls is here.
package com.qihoo.faceapi;

public class QhFaceApi {
    private static boolean logable;

    public static void setLogable(boolean value) {
        logable = value;
    }
}
