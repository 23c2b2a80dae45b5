/*
 * Shared helpers of the plain stand-ins for the app's native libraries (stubs/native, one .c file each). The real
 * libraries (vendor face/makeup/filter engines and a media player core) are not in the repo. Each
 * stand-in has the JNI functions that the project's Java classes declare as native: effects leave
 * the pixels as they are (or copy them through), calls report success, nothing is made up.
 */
#ifndef JNI_STUB_H
#define JNI_STUB_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define UNUSED(x) (void) (x)

static inline jint stub_on_load(JavaVM *vm) {
    UNUSED(vm);
    return JNI_VERSION_1_6;
}

static inline unsigned char stub_clamp(int v) {
    return (unsigned char) (v < 0 ? 0 : (v > 255 ? 255 : v));
}

/* NV21 (Y plane, then interleaved V/U) to packed 0xAARRGGBB (Android's ARGB_8888 as Java ints). */
static inline void stub_nv21_to_argb(const unsigned char *nv21, int width, int height, jint *out) {
    int frame = width * height;
    for (int j = 0; j < height; j++) {
        const unsigned char *uv = nv21 + frame + (j >> 1) * width;
        for (int i = 0; i < width; i++) {
            int y = nv21[j * width + i] - 16;
            int v = uv[i & ~1] - 128;
            int u = uv[(i & ~1) + 1] - 128;
            if (y < 0) y = 0;
            int r = (1192 * y + 1634 * v) >> 10;
            int g = (1192 * y - 833 * v - 400 * u) >> 10;
            int b = (1192 * y + 2066 * u) >> 10;
            out[j * width + i] = (jint) (0xff000000u | ((unsigned) stub_clamp(r) << 16)
                    | ((unsigned) stub_clamp(g) << 8) | stub_clamp(b));
        }
    }
}

/* Width and height of an android.graphics.Bitmap, through its Java methods; 0 on failure. */
static inline int stub_bitmap_size(JNIEnv *env, jobject bitmap, int *width, int *height) {
    *width = 0;
    *height = 0;
    if (bitmap == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    if (getWidth == NULL || getHeight == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    *width = (*env)->CallIntMethod(env, bitmap, getWidth);
    *height = (*env)->CallIntMethod(env, bitmap, getHeight);
    return !(*env)->ExceptionCheck(env);
}

#endif
