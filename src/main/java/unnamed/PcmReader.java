/*
 * Reads a PCM file's waveform through AudioWaveformLoader and exposes the result through
 * ReadListener.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 读 PCM 文件生成波形数据（算法同 AudioWaveformLoader），读完回调波形和读到的字节数
 */
public class PcmReader extends AudioWaveformLoader {

    public interface ReadListener {
        void onFramesRead(ArrayList<Short> frames, long readSizeInBytes);
    }

    public PcmReader(String path, int sampleDivisor) {
        super(path, sampleDivisor);
    }

    public void setReadListener(final ReadListener readListener) {
        // The adapter passes the loader's second value on as readSizeInBytes; a failure is only
        // logged and never reaches readListener.
        setListener(new Listener() {
            @Override
            public void onLoadFinished(ArrayList<Short> result, long frames) {
                readListener.onFramesRead(result, frames);
            }

            @Override
            public void onLoadFailed() {
                LogUtil.warn("PcmReader", "read failed " + filePath);
            }
        });
    }
}
