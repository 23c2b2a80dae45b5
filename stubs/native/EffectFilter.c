/*
 * Stand-in for libEffectFilter (com.velbevik.show.jni.EffectFilter): photo filters applied to a
 * Bitmap in place. The stand-in leaves the pixels as they are and reports success.
 */
#include "jni_stub.h"

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_EffectFilter_Process(JNIEnv *env, jclass clazz,
        jint filtType, jobject bitmap, jstring image_file, jstring cfg_file) {
    UNUSED(env); UNUSED(clazz); UNUSED(filtType); UNUSED(image_file); UNUSED(cfg_file);
    return bitmap != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_EffectFilter_AutoBright(JNIEnv *env, jclass clazz,
        jobject bitmap) {
    UNUSED(env); UNUSED(clazz);
    return bitmap != NULL ? JNI_TRUE : JNI_FALSE;
}
