// Stand-in for the 360 3D head-pose SDK (com.qihoo.qh3d.Qh3dApi, a native library that no registry
// serves): fits a head model to face landmarks and reports roll, pitch and yaw in radians. The
// stand-in has no head model: a fit gives a head facing the camera (0, 0, 0).
package com.qihoo.qh3d;

public class Qh3dApi {
    private static boolean logable;
    private static boolean inited;
    private static float roll;
    private static float pitch;
    private static float yaw;

    public static void QH3DSetLogable(boolean value) {
        logable = value;
    }

    public static void QH3DInit() {
        inited = true;
    }

    public static void QH3DDestroy() {
        inited = false;
    }

    public static void QH3DFitting(int width, int height, float[] points) {
        roll = pitch = yaw = 0f;
    }

    public static float QH3DRoll() {
        return roll;
    }

    public static float QH3DPitch() {
        return pitch;
    }

    public static float QH3DYaw() {
        return yaw;
    }
}
