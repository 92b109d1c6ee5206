/*
 * Stand-in for the app's native library QingKaJni (com.qk.qingka.jni.QingKaJni), a plain stand-in:
 * hands back the same HTTP key and iv as the QKJni stand-in (from http-key.properties) and an empty
 * DES code, which the stand-in has not got.
 */
#include <jni.h>
#include "qkjni_keys.h"

JNIEXPORT jstring JNICALL Java_com_qk_qingka_jni_QingKaJni_getKeyOfHttp(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, QKJNI_HTTP_KEY);
}

JNIEXPORT jstring JNICALL Java_com_qk_qingka_jni_QingKaJni_getIvOfHttp(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, QKJNI_HTTP_IV);
}

JNIEXPORT jstring JNICALL Java_com_qk_qingka_jni_QingKaJni_getCodeOfDes(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
