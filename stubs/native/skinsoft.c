/*
 * Stand-in for libskinsoft, the vendor's skin softening library that FaceBeautifyActivity loads. The
 * Java side declares no native method in the project's classes (the engine's SkinSoft stand-in is
 * Java), so the stand-in only loads.
 */
#include "jni_stub.h"

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    UNUSED(reserved);
    return stub_on_load(vm);
}
