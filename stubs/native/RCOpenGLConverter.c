/*
 * Stand-in for libRCOpenGLConverter (com.velbevik.opengl.Converter): a YUV (NV21) to RGBA converter
 * instance. The stand-in converts each frame into the instance's own buffer (there is no GL context
 * on this side to upload it to) and reports success (0).
 */
#include "jni_stub.h"

typedef struct {
    jint *rgba;
    int capacity;
} Converter;

JNIEXPORT jlong JNICALL Java_com_velbevik_opengl_Converter_Init(JNIEnv *env, jclass clazz) {
    UNUSED(env); UNUSED(clazz);
    Converter *c = calloc(1, sizeof(Converter));
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_velbevik_opengl_Converter_Uninit(JNIEnv *env, jclass clazz, jlong instance) {
    UNUSED(env); UNUSED(clazz);
    Converter *c = (Converter *) (intptr_t) instance;
    if (c != NULL) {
        free(c->rgba);
        free(c);
    }
}

JNIEXPORT jint JNICALL Java_com_velbevik_opengl_Converter_YUVtoRBGA(JNIEnv *env, jclass clazz, jlong instance,
        jbyteArray data, jint width, jint height) {
    UNUSED(clazz);
    Converter *c = (Converter *) (intptr_t) instance;
    if (c == NULL || data == NULL || width <= 0 || height <= 0) return -1;
    if ((*env)->GetArrayLength(env, data) < width * height * 3 / 2) return -1;
    if (c->capacity < width * height) {
        free(c->rgba);
        c->rgba = malloc(sizeof(jint) * (size_t) width * (size_t) height);
        c->capacity = c->rgba != NULL ? width * height : 0;
        if (c->rgba == NULL) return -1;
    }
    jbyte *yuv = (*env)->GetByteArrayElements(env, data, NULL);
    stub_nv21_to_argb((const unsigned char *) yuv, width, height, c->rgba);
    (*env)->ReleaseByteArrayElements(env, data, yuv, JNI_ABORT);
    return 0;
}
