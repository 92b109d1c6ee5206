/*
 * Declares native LAME MP3 encoder entry points from the mp3lame library. It also keeps one static
 * progress listener, and the instance method progress forwards values to that listener.
 */
package com.qk.audiotool.lame;

/**
 * 调用lame 的工具类
 */
public class LameUtil {

    // 加载Lame 库
    static {
        // Runs once, when the class is initialized, so the native library is loaded before the
        // first native method can be called.
        System.loadLibrary("mp3lame");
    }

    /**
     * One listener is shared by every LameUtil instance. setListener replaces the previous
     * listener, and passing null stops forwarding.
     */
    private static ProgressListener mListener;

    /**
     * 设置监听
     */
    public static void setListener(ProgressListener listener) {
        mListener = listener;
    }

    /**
     * Delivers the value to the shared listener and silently drops it when no listener is set.
     */
    public void progress(long value) {
        if (mListener != null) {
            mListener.onProgress(value);
        }
    }

    public interface ProgressListener{
        void onProgress(long value);
    }

    public static native void init(int in, int channel, int out, int bitrate, int quality);

    /**
     * 编码
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samplesPer, byte[] lameBuffer);

    public static native int encodeFile(String sourceFile, String mp3File);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
