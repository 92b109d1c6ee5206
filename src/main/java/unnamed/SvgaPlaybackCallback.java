/*
 * Ends an SVGA entrance once playback finishes by hiding the container and reporting success;
 * repeat, pause and step events are ignored.
 */
package unnamed;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

public class SvgaPlaybackCallback implements SVGACallback {

    public final SvgaParseCompletion completion;

    public SvgaPlaybackCallback(SvgaParseCompletion completion) {
        this.completion = completion;
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        completion.loader.container.setVisibility(View.GONE);
        // The container is hidden first, so it is already gone when the callback learns that the
        // effect finished.
        completion.loader.callback.onResult(true);
    }

    @Override
    public void onStep(int i, double v) {
    }

}
