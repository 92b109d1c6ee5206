/*
 * Loading the native library on construction exposes its init entry point.
 */
package com.syvono.onlinepay;

public class MainNdk {

	public MainNdk() {
		try {
            System.loadLibrary("tysdknative");

		} catch (Exception | UnsatisfiedLinkError e) {
			throw new IllegalArgumentException("load libtysdknative.so error", e);
		}
	}

	/**
	 * The bound native code runs only once a constructor has loaded the library.
	 */
	public native void init(Object context, Object listener, String key);
}
