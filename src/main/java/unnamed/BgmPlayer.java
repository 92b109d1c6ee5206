/*
 * Starts a PcmPlayer on the main looper, after an optional delay, and seeks it to a start point;
 * pause and any new prepare both cancel a start that is still waiting.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 录音时播放背景音（44100Hz 双声道 16 位 PCM）
 */
public class BgmPlayer {

    private final PcmPlayer player = new PcmPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * delayMs 后从 startMs 处开始播放 pcmPath
     */
    public void prepare(final String pcmPath, int delayMs, final int startMs) {
        // Pending starts are cleared first, so only the latest prepare's delayed start can run.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                player.play(pcmPath);
                // The seek runs after play, in the same handler run.
                player.seekTo(startMs);
            }
        };
        if (delayMs > 0) {
            handler.postDelayed(start, delayMs);
        } else {
            start.run();
        }
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
        player.pause();
    }
}
