// Stand-in for the video app's libyuv binding (com.bralefen.jni.LibYuv, the Java side of a native
// library this build does not have): init and uninit set up and free the converter's buffers;
// nothing is converted here.
package com.bralefen.jni;

public class LibYuv {
    private static boolean inited;

    public static void init() {
        inited = true;
    }

    public static void uninit() {
        inited = false;
    }
}
