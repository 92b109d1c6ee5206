/*
 * Call setRecordListener before start, because the listener is read only on the background thread.
 * start launches a HandlerThread that runs record once; stop only raises a flag, so onStop arrives
 * later on that thread after release has run. release also stops the projection given to the
 * constructor.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录屏：把MediaProjection的画面（和可选的麦克风声音）编码写入mp4文件
 * The screen goes through a virtual display into a surface encoder; with an audio config the
 * microphone is read by AudioRecord into an AAC encoder. One background thread drains both into a
 * MediaMuxer until stop is called, then reports onStop with the error, if any.
 */
public class ScreenRecorder {

    /**
     * Each callback runs on the recorder thread, not the UI thread. onStart runs after prepare
     * succeeds, onRecording after each written video sample, and onStop exactly once per record.
     */
    public interface RecordListener {
        void onStart();

        void onStop(Throwable error);

        void onRecording(long presentationTimeUs);
    }

    final VideoEncoderConfig videoConfig;
    final AudioEncoderConfig audioConfig;
    final int dpi;
    final MediaProjection projection;
    final String dstPath;
    /**
     * Set by stop on the caller's thread and read by the loop on the recorder thread; the atomic
     * makes the change visible across threads.
     */
    final AtomicBoolean quit = new AtomicBoolean(false);
    RecordListener listener;
    HandlerThread thread;
    MediaCodec videoEncoder;
    MediaCodec audioEncoder;
    AudioRecord audioRecord;
    VirtualDisplay display;
    MediaMuxer muxer;
    /**
     * Track indexes stay -1 until the matching encoder reports its output format.
     */
    int videoTrack = -1;
    int audioTrack = -1;
    boolean muxerStarted;

    /**
     * audioConfig may be null, then only the picture is recorded.
     */
    public ScreenRecorder(VideoEncoderConfig videoConfig, AudioEncoderConfig audioConfig, int dpi, MediaProjection projection, String dstPath) {
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 录制文件的路径
     */
    public String getFileTag() {
        return dstPath;
    }

    public void start() {
        // Each start call creates a new thread and a new run of record.
        thread = new HandlerThread("ScreenRecorder");
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                record();
            }
        });
    }

    public void stop() {
        // Returns at once. The loop exits only after its current pass, which can wait about 10 ms
        // in each drain plus any blocking microphone read.
        quit.set(true);
    }

    /**
     * If prepare throws, onStart is skipped but release and onStop(error) still run.
     */
    final void record() {
        Throwable error = null;
        try {
            prepare();
            if (listener != null) {
                listener.onStart();
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!quit.get()) {
                if (audioEncoder != null) {
                    feedAudio();
                    drain(audioEncoder, false, info);
                }
                drain(videoEncoder, true, info);
            }
        } catch (Throwable e) {
            error = e;
        }
        release();
        if (listener != null) {
            listener.onStop(error);
        }
        thread.quitSafely();
    }

    final void prepare() throws Exception {
        MediaFormat videoFormat = MediaFormat.createVideoFormat(videoConfig.mimeType, videoConfig.width, videoConfig.height);
        // Surface color format is required because frames arrive through the input surface, not
        // through queued buffers.
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.bitrate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.framerate);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.iframeInterval);
        videoEncoder = MediaCodec.createEncoderByType(videoConfig.mimeType);
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The virtual display draws the screen into the encoder's input surface. Android allows
        // createInputSurface only after configure and before start, so these steps must stay in
        // this order.
        display = projection.createVirtualDisplay("ScreenRecorder-display", videoConfig.width, videoConfig.height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, videoEncoder.createInputSurface(), null, null);
        videoEncoder.start();
        if (audioConfig != null) {
            MediaFormat audioFormat = MediaFormat.createAudioFormat(audioConfig.mimeType, audioConfig.sampleRate, audioConfig.channelCount);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.bitRate);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioEncoder = MediaCodec.createEncoderByType(audioConfig.mimeType);
            audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            // A channel count of 2 selects stereo; any other value records mono.
            int channelMask = audioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minSize = AudioRecord.getMinBufferSize(audioConfig.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is twice the device minimum, which leaves slack between reads.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfig.sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
            audioRecord.startRecording();
        }
        // The muxer is created last, so when an earlier step throws it stays null and release
        // skips it.
        muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    final void feedAudio() {
        // A timeout of 0 means that when no input buffer is free this pass skips audio instead of
        // blocking.
        int index = audioEncoder.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = audioEncoder.getInputBuffer(index);
        buffer.clear();
        // This read can block until microphone data arrives. A negative error code becomes a size
        // of 0 through Math.max; for example, -3 queues an empty buffer with the current
        // timestamp.
        int read = audioRecord.read(buffer, buffer.remaining());
        // Stamped on the same monotonic clock the virtual display uses for the video frames.
        audioEncoder.queueInputBuffer(index, 0, Math.max(read, 0), System.nanoTime() / 1000, 0);
    }

    final void drain(MediaCodec encoder, boolean video, MediaCodec.BufferInfo info) {
        // Waits up to 10,000 µs (10 ms). Try-again and other negative codes fall through with
        // nothing done.
        int index = encoder.dequeueOutputBuffer(info, 10000);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (video) {
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
            } else {
                audioTrack = muxer.addTrack(encoder.getOutputFormat());
            }
            // The muxer starts once every track in use is known; samples before that are dropped.
            if (!muxerStarted && videoTrack >= 0 && (audioEncoder == null || audioTrack >= 0)) {
                muxer.start();
                muxerStarted = true;
            }
        } else if (index >= 0) {
            ByteBuffer buffer = encoder.getOutputBuffer(index);
            // Codec config data is not written as a sample, because the muxer takes it from the
            // track format added above.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            }
            // Samples that arrive before the muxer starts are skipped, but their buffer is still
            // released below.
            if (info.size > 0 && muxerStarted && buffer != null) {
                // The position and limit narrow the buffer to the encoded bytes reported in info.
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                muxer.writeSampleData(video ? videoTrack : audioTrack, buffer, info);
                if (video && listener != null) {
                    listener.onRecording(info.presentationTimeUs);
                }
            }
            // Every dequeued buffer must go back to the encoder, or it runs out of output buffers
            // and stalls.
            encoder.releaseOutputBuffer(index, false);
        }
    }

    /**
     * A stop that throws (a muxer stopped before any sample was written, an encoder in its error
     * state) is caught on its own, so its release and the later ones, and the projection's stop,
     * still run.
     */
    final void release() {
        try {
            if (display != null) {
                display.release();
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioRecord.release();
            }
            if (videoEncoder != null) {
                try {
                    videoEncoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoEncoder.release();
            }
            if (audioEncoder != null) {
                try {
                    audioEncoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioEncoder.release();
            }
            if (muxer != null) {
                try {
                    // Stopping a muxer that was never started is skipped; muxerStarted stays false
                    // if a track never reported its format.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                muxer.release();
            }
            // Stopping the projection ends screen capture for the MediaProjection instance given
            // to this recorder.
            projection.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
