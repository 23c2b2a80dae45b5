/*
 * Stand-in for libMakeupMode (com.velbevik.show.jni.PhotoEngine): skin, eye, lip and face shape
 * effects applied to a Bitmap in place. The stand-in leaves the pixels as they are and reports
 * success; SoftSkin_Init gives the whole image as the skin area it worked on.
 */
#include "jni_stub.h"

#define PASS(rgba) ((rgba) != NULL ? JNI_TRUE : JNI_FALSE)

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_SoftSkin_1Init(JNIEnv *env, jclass clazz,
        jobject rgba, jobject maprgba, jintArray faceRect, jint cRect, jintArray sktpnts, jint cSkinPoint,
        jintArray SkinAreaRect) {
    UNUSED(clazz); UNUSED(maprgba); UNUSED(faceRect); UNUSED(cRect); UNUSED(sktpnts); UNUSED(cSkinPoint);
    int width, height;
    if (!stub_bitmap_size(env, rgba, &width, &height)) return JNI_FALSE;
    if (SkinAreaRect != NULL && (*env)->GetArrayLength(env, SkinAreaRect) >= 4) {
        jint area[4] = {0, 0, width, height};
        (*env)->SetIntArrayRegion(env, SkinAreaRect, 0, 4, area);
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_SoftSkin_1Process(JNIEnv *env, jclass clazz,
        jobject rgba, jobject maprgba, jint smoothLevel, jint colorLevel, jint sharpenLevel, jint FDlevel) {
    UNUSED(env); UNUSED(clazz); UNUSED(maprgba); UNUSED(smoothLevel); UNUSED(colorLevel); UNUSED(sharpenLevel);
    UNUSED(FDlevel);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_SoftSkin(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray faceRect, jint cRect, jintArray sktpnts, jint cSkinPoint, jint smoothLevel,
        jint colorLevel, jint sharpenLevel) {
    UNUSED(env); UNUSED(clazz); UNUSED(faceRect); UNUSED(cRect); UNUSED(sktpnts); UNUSED(cSkinPoint);
    UNUSED(smoothLevel); UNUSED(colorLevel); UNUSED(sharpenLevel);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_FastSoftSkin(JNIEnv *env, jclass clazz,
        jobject rgba, jbyteArray colorMap, jbyteArray gray, jintArray faceRect, jint cRect, jintArray sktpnts,
        jint cSkinPoint, jint smoothLevel, jint colorLevel, jint sharpenLevel) {
    UNUSED(env); UNUSED(clazz); UNUSED(colorMap); UNUSED(gray); UNUSED(faceRect); UNUSED(cRect);
    UNUSED(sktpnts); UNUSED(cSkinPoint); UNUSED(smoothLevel); UNUSED(colorLevel); UNUSED(sharpenLevel);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_BigEye(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray eyesRect, jint cERect, jint iStrength) {
    UNUSED(env); UNUSED(clazz); UNUSED(eyesRect); UNUSED(cERect); UNUSED(iStrength);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_LipsRosy(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray lipsRect, jint cLRect) {
    UNUSED(env); UNUSED(clazz); UNUSED(lipsRect); UNUSED(cLRect);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_Defreckle(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray skinrgn) {
    UNUSED(env); UNUSED(clazz); UNUSED(skinrgn);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_SkinColor(JNIEnv *env, jclass clazz,
        jobject rgba, jint fBrightness) {
    UNUSED(env); UNUSED(clazz); UNUSED(fBrightness);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_SkinWhite(JNIEnv *env, jclass clazz,
        jobject rgba, jint fLevel) {
    UNUSED(env); UNUSED(clazz); UNUSED(fLevel);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_Facelift(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray facecorner, jint cPoint, jfloat HSpreadput, jfloat HPointSize, jfloat VShorten) {
    UNUSED(env); UNUSED(clazz); UNUSED(facecorner); UNUSED(cPoint); UNUSED(HSpreadput); UNUSED(HPointSize);
    UNUSED(VShorten);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_HighNose(JNIEnv *env, jclass clazz,
        jobject rgba, jbyteArray gray, jintArray pNose, jintArray pForehead, jintArray pMouseCenter, jint iType) {
    UNUSED(env); UNUSED(clazz); UNUSED(gray); UNUSED(pNose); UNUSED(pForehead); UNUSED(pMouseCenter);
    UNUSED(iType);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_EyeBagRemove(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray eye, jint iThreshold) {
    UNUSED(env); UNUSED(clazz); UNUSED(eye); UNUSED(iThreshold);
    return PASS(rgba);
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_PhotoEngine_LightEye(JNIEnv *env, jclass clazz,
        jobject rgba, jintArray eyes, jint iBalance) {
    UNUSED(env); UNUSED(clazz); UNUSED(eyes); UNUSED(iBalance);
    return PASS(rgba);
}
