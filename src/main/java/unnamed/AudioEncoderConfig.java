package unnamed;

/**
 * Microphone settings of a screen recording: the encoder's mime type, bit rate, sample rate and
 * channel count.
 */
public class AudioEncoderConfig {
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;

    public AudioEncoderConfig(String mimeType, int bitRate, int sampleRate, int channelCount) {
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
