/*
 * Declares three native string getters implemented in the QingKaJni library, which the static
 * block loads when the class initializes.
 */
package com.qk.qingka.jni;

public class QingKaJni {
    public native String getIvOfHttp();

    public native String getKeyOfHttp();

    public native String getCodeOfDes();

    static {
        System.loadLibrary("QingKaJni");
    }
}
