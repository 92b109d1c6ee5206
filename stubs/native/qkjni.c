/*
 * Stand-in for the app's native library QKJni (com.qk.jni.QKJni): hands back the HTTP key and iv
 * that build.sh takes from http-key.properties, the same ones the stand-in server uses.
 */
#include <jni.h>
#include "qkjni_keys.h"

JNIEXPORT jstring JNICALL Java_com_qk_jni_QKJni_getKeyOfHttp(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, QKJNI_HTTP_KEY);
}

JNIEXPORT jstring JNICALL Java_com_qk_jni_QKJni_getIvOfHttp(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, QKJNI_HTTP_IV);
}
