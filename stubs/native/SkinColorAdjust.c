/*
 * Stand-in for libSkinColorAdjust (com.velbevik.show.jni.SkinAdjust): skin colour adjustment of a
 * Bitmap in place. The stand-in leaves the pixels as they are and reports success.
 */
#include "jni_stub.h"

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_SkinAdjust_SkinColorAdjust(JNIEnv *env, jclass clazz,
        jobject colorbitmap, jint fBrightness) {
    UNUSED(env); UNUSED(clazz); UNUSED(fBrightness);
    return colorbitmap != NULL ? JNI_TRUE : JNI_FALSE;
}
