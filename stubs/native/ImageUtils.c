/*
 * Stand-in for libImageUtils (com.velbevik.show.jni.ImageUtils): SaveJpg writes the Bitmap to a JPEG
 * file. The stand-in does it through the Bitmap's own Java compress() into a FileOutputStream.
 */
#include "jni_stub.h"

JNIEXPORT jboolean JNICALL Java_com_velbevik_show_jni_ImageUtils_SaveJpg(JNIEnv *env, jclass clazz,
        jobject bit, jstring jpg) {
    UNUSED(clazz);
    if (bit == NULL || jpg == NULL) return JNI_FALSE;
    jclass formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    if (formatClass == NULL) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jfieldID jpegField = (*env)->GetStaticFieldID(env, formatClass, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;");
    if (jpegField == NULL) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jobject jpeg = (*env)->GetStaticObjectField(env, formatClass, jpegField);
    jclass streamClass = (*env)->FindClass(env, "java/io/FileOutputStream");
    if (streamClass == NULL) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jmethodID open = (*env)->GetMethodID(env, streamClass, "<init>", "(Ljava/lang/String;)V");
    jmethodID close = (*env)->GetMethodID(env, streamClass, "close", "()V");
    jobject stream = (*env)->NewObject(env, streamClass, open, jpg);
    if (stream == NULL || (*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jclass bitmapClass = (*env)->GetObjectClass(env, bit);
    jmethodID compress = (*env)->GetMethodID(env, bitmapClass, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z");
    jboolean ok = JNI_FALSE;
    if (compress != NULL) {
        ok = (*env)->CallBooleanMethod(env, bit, compress, jpeg, 95, stream);
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); ok = JNI_FALSE; }
    (*env)->CallVoidMethod(env, stream, close);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); ok = JNI_FALSE; }
    return ok;
}
