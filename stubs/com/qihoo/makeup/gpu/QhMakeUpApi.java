// Stand-in for the 360 GPU makeup SDK (com.qihoo.makeup.gpu.QhMakeUpApi, a native library that no
// registry serves). Only the log switch the video app's start-up calls is here.
package com.qihoo.makeup.gpu;

public class QhMakeUpApi {
    private static boolean logable;

    public static void setLogable(boolean value) {
        logable = value;
    }
}
