/*
 * Stand-in for the media player core library that com.ralrito.loader.NativeCoreLoader loads (named
 * here libralritocore): the natives of com.ralrito.core.EngineCon (player instance: load, play,
 * capture, record ...), com.ralrito.core.EngineEx (hardware surface glue) and the codec bridges
 * com.media.engine.effects.*.hw.filter.EncodeFormal / DecodeFormal. The stand-in decodes, plays and
 * records nothing: each command reports success (0), queries report no media (0, false, null).
 */
#include "jni_stub.h"

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_SetInit(JNIEnv *env, jobject thiz, jstring ss) {
    UNUSED(env); UNUSED(thiz); UNUSED(ss);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_SetDone(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_SetPlayListener(JNIEnv *env, jobject thiz,
        jobject listener) {
    UNUSED(env); UNUSED(thiz); UNUSED(listener);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_SetSurface(JNIEnv *env, jobject thiz,
        jobject surface, jint a, jint b, jint c) {
    UNUSED(env); UNUSED(thiz); UNUSED(surface); UNUSED(a); UNUSED(b); UNUSED(c);
    return 0;
}

JNIEXPORT void JNICALL Java_com_ralrito_core_EngineCon_DetachSurface(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
}

JNIEXPORT jlong JNICALL Java_com_ralrito_core_EngineCon_audGetDur(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_ralrito_core_EngineCon_audGetCurrent(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_Play(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_Pause(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_Stop(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT void JNICALL Java_com_ralrito_core_EngineCon_SeekTo(JNIEnv *env, jobject thiz, jint time) {
    UNUSED(env); UNUSED(thiz); UNUSED(time);
}

JNIEXPORT void JNICALL Java_com_ralrito_core_EngineCon_SeekToEx(JNIEnv *env, jobject thiz,
        jint seekStart, jint seekEnd) {
    UNUSED(env); UNUSED(thiz); UNUSED(seekStart); UNUSED(seekEnd);
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_GetSoundIdx(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_audSetScale(JNIEnv *env, jobject thiz,
        jfloat f, jfloat bitconv) {
    UNUSED(env); UNUSED(thiz); UNUSED(f); UNUSED(bitconv);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_audSetTone(JNIEnv *env, jobject thiz, jfloat f) {
    UNUSED(env); UNUSED(thiz); UNUSED(f);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_audSetFlag(JNIEnv *env, jobject thiz, jint flag) {
    UNUSED(env); UNUSED(thiz); UNUSED(flag);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_ralrito_core_EngineCon_QueryVidPts(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_getpos(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_getdur(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_LoadPre(JNIEnv *env, jobject thiz,
        jstring p, jstring desc) {
    UNUSED(env); UNUSED(thiz); UNUSED(p); UNUSED(desc);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_ralrito_core_EngineCon_IsPlaying(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_LoadUrl(JNIEnv *env, jobject thiz,
        jstring p, jstring desc) {
    UNUSED(env); UNUSED(thiz); UNUSED(p); UNUSED(desc);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_width(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_height(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_ioproc(JNIEnv *env, jobject thiz, jint maxSample) {
    UNUSED(env); UNUSED(thiz); UNUSED(maxSample);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capEOF(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_ralrito_core_EngineCon_IsStream(JNIEnv *env, jobject thiz,
        jint stream_type) {
    UNUSED(env); UNUSED(thiz); UNUSED(stream_type);
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_firstCap(JNIEnv *env, jobject thiz,
        jint It, jlong inum) {
    UNUSED(env); UNUSED(thiz); UNUSED(It); UNUSED(inum);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capH264(JNIEnv *env, jobject thiz,
        jobject buf, jint key, jlong inum, jlong pts, jint flg) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(key); UNUSED(inum); UNUSED(pts); UNUSED(flg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capAAC(JNIEnv *env, jobject thiz,
        jobject buf, jint offset, jint key, jlong inum, jint pts) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(offset); UNUSED(key); UNUSED(inum); UNUSED(pts);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capYUV(JNIEnv *env, jobject thiz,
        jbyteArray buf, jint offset, jint ori_size, jint key, jlong inum) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(offset); UNUSED(ori_size); UNUSED(key); UNUSED(inum);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capRGB(JNIEnv *env, jobject thiz,
        jobject buf, jint l1, jint size, jlong cx, jint cy) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(l1); UNUSED(size); UNUSED(cx); UNUSED(cy);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_capPCM(JNIEnv *env, jobject thiz,
        jobject buf, jint off, jint size, jlong inum, jint flag) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(off); UNUSED(size); UNUSED(inum); UNUSED(flag);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_RecVideo(JNIEnv *env, jobject thiz, jstring file) {
    UNUSED(env); UNUSED(thiz); UNUSED(file);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_ScreenShot(JNIEnv *env, jobject thiz, jstring file) {
    UNUSED(env); UNUSED(thiz); UNUSED(file);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_ThumbNum(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_setLogo(JNIEnv *env, jobject thiz,
        jobject buf, jint w, jint h, jint pix, jint size) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(w); UNUSED(h); UNUSED(pix); UNUSED(size);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_setThirdPcm(JNIEnv *env, jobject thiz,
        jobject buf, jint size, jlong pts, jint flag) {
    UNUSED(env); UNUSED(thiz); UNUSED(buf); UNUSED(size); UNUSED(pts); UNUSED(flag);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_beginThirdAud(JNIEnv *env, jobject thiz,
        jint sp, jint ch, jint bytes, jint offset) {
    UNUSED(env); UNUSED(thiz); UNUSED(sp); UNUSED(ch); UNUSED(bytes); UNUSED(offset);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_endThirdAud(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_endKTV(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_beginKTV(JNIEnv *env, jobject thiz,
        jstring path, jint offset, jlong flag) {
    UNUSED(env); UNUSED(thiz); UNUSED(path); UNUSED(offset); UNUSED(flag);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_updateParam(JNIEnv *env, jobject thiz,
        jstring ktvParam) {
    UNUSED(env); UNUSED(thiz); UNUSED(ktvParam);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_ralrito_core_EngineCon_GetAVInfo(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineCon_GetVidInfo(JNIEnv *env, jobject thiz) {
    UNUSED(env); UNUSED(thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineEx_ResetSur(JNIEnv *env, jobject thiz, jint flg) {
    UNUSED(env); UNUSED(thiz); UNUSED(flg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralrito_core_EngineEx_SetListenEx(JNIEnv *env, jobject thiz, jobject l) {
    UNUSED(env); UNUSED(thiz); UNUSED(l);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_engine_effects_bralefen_hw_filter_DecodeFormal_GetTrasInputInfo(JNIEnv *env, jobject thiz,
        jint type, jobject byteBuff) {
    UNUSED(env); UNUSED(thiz); UNUSED(type); UNUSED(byteBuff);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_engine_effects_huajiao_hw_filter_EncodeFormal_SetTrasInputInfo(JNIEnv *env, jobject thiz,
        jint flags, jobject cseg, jint size, jlong nTimestamp, jlong dtsTimestamp) {
    UNUSED(env); UNUSED(thiz); UNUSED(flags); UNUSED(cseg); UNUSED(size); UNUSED(nTimestamp);
    UNUSED(dtsTimestamp);
    return 0;
}
