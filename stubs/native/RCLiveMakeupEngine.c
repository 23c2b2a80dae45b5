/*
 * Stand-in for libRCLiveMakeupEngine (com.velbevik.livemakeup.Engine): a live beauty engine instance
 * with its settings. The stand-in keeps the settings, copies each preview frame (NV21) through to the
 * output as ARGB pixels with no effect, leaves a Bitmap as it is, and reports success (0).
 */
#include "jni_stub.h"

typedef struct {
    int outWidth, outHeight;
    int whiten, soften, radius, colorAdjust, rosy, varCorrect;
} LiveEngine;

#define ENGINE(instance) ((LiveEngine *) (intptr_t) (instance))

JNIEXPORT jlong JNICALL Java_com_velbevik_livemakeup_Engine_Init(JNIEnv *env, jclass clazz, jobject beatuyEngine) {
    UNUSED(env); UNUSED(clazz); UNUSED(beatuyEngine);
    return (jlong) (intptr_t) calloc(1, sizeof(LiveEngine));
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_Uninit(JNIEnv *env, jclass clazz, jlong instance) {
    UNUSED(env); UNUSED(clazz);
    free(ENGINE(instance));
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setOutputSize(JNIEnv *env, jclass clazz, jlong instance,
        jint width, jint height) {
    UNUSED(env); UNUSED(clazz);
    if (instance) { ENGINE(instance)->outWidth = width; ENGINE(instance)->outHeight = height; }
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setWhitenIntensity(JNIEnv *env, jclass clazz,
        jlong instance, jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->whiten = v;
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setSoftenSkinIntensity(JNIEnv *env, jclass clazz,
        jlong instance, jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->soften = v;
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setRaduis(JNIEnv *env, jclass clazz, jlong instance,
        jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->radius = v;
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setColorAdjustIntensity(JNIEnv *env, jclass clazz,
        jlong instance, jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->colorAdjust = v;
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setRosyIntensity(JNIEnv *env, jclass clazz,
        jlong instance, jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->rosy = v;
}

JNIEXPORT void JNICALL Java_com_velbevik_livemakeup_Engine_setVarCorrectIntensity(JNIEnv *env, jclass clazz,
        jlong instance, jint v) {
    UNUSED(env); UNUSED(clazz);
    if (instance) ENGINE(instance)->varCorrect = v;
}

JNIEXPORT jint JNICALL Java_com_velbevik_livemakeup_Engine_ProcessVideo(JNIEnv *env, jclass clazz, jlong instance,
        jbyteArray data, jint width, jint height, jintArray outbuffer) {
    UNUSED(clazz);
    if (!instance || data == NULL || outbuffer == NULL || width <= 0 || height <= 0) return -1;
    if ((*env)->GetArrayLength(env, data) < width * height * 3 / 2
            || (*env)->GetArrayLength(env, outbuffer) < width * height) return -1;
    jbyte *yuv = (*env)->GetByteArrayElements(env, data, NULL);
    jint *out = (*env)->GetIntArrayElements(env, outbuffer, NULL);
    stub_nv21_to_argb((const unsigned char *) yuv, width, height, out);
    (*env)->ReleaseIntArrayElements(env, outbuffer, out, 0);
    (*env)->ReleaseByteArrayElements(env, data, yuv, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velbevik_livemakeup_Engine_ProcessBitmap(JNIEnv *env, jclass clazz, jlong instance,
        jobject bitmap) {
    UNUSED(env); UNUSED(clazz);
    return instance && bitmap != NULL ? 0 : -1;
}
