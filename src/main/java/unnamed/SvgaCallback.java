/*
 * Handles the end of an SVGA entrance animation by hiding its view, stopping playback, clearing
 * the showing flag and calling showComeEffect with null. The other player callbacks do nothing.
 */
package unnamed;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

public class SvgaCallback implements SVGACallback {
    public final ComeSvgaParseCompletion completion;

    public SvgaCallback(ComeSvgaParseCompletion completion) {
        this.completion = completion;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        completion.logger.debug("showComeEffectSvgaAnim", "onComplete onFinished");
        completion.loadTask.holder.comeView.setVisibility(View.GONE);
        // The stop call is guarded so a failure cannot skip the flag reset and the follow-up call
        // below.
        try {
            completion.loadTask.holder.comeSvga.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        completion.loadTask.holder.comeShowing = false;
        completion.loadTask.holder.showComeEffect(null);
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double v) {
    }

}
