package com.syvono.onlinepay;

public class MainNdk {

	public MainNdk() {
		try {
            System.loadLibrary("tysdknative");

		} catch (Exception e) {
			throw new IllegalArgumentException("load bfnouipay.so error");
		}
	}

	/**
	 * Implemented in the native library, which the constructor loads before this can run.
	 */
	public native void init(Object context, Object listener, String key);
}
