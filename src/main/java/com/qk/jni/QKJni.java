/*
 * Loads the QKJni native library at class load and exposes three native string getters.
 */
package com.qk.jni;

public class QKJni {
    static {
        System.loadLibrary("QKJni");
    }

    public native String getKeyOfHttp();
    public native String getIvOfHttp();
    public native String getCodeOfDes();
}
