/*
 * Stand-in for libarcplatform, the vendor's platform library under its face engine. The Java side
 * declares no native method of its own in it (CamApplication and FaceBeautifyActivity only load it),
 * so the stand-in only loads.
 */
#include "jni_stub.h"

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    UNUSED(reserved);
    return stub_on_load(vm);
}
