package unnamed;

/**
 * Video settings of a screen recording: frame size, bit rate, frame rate, key frame interval in
 * seconds and the encoder's mime type.
 */
public class VideoEncoderConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    public final int iframeInterval;
    public final String mimeType;

    public VideoEncoderConfig(int width, int height, int bitrate, int framerate, int iframeInterval, String mimeType) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.mimeType = mimeType;
    }
}
