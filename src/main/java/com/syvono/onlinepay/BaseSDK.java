/*
 * Holds the SDK's version string as a public constant.
 */
package com.syvono.onlinepay;

public class BaseSDK {

    public static final String sdkmain_ver = ("1.0");
}
