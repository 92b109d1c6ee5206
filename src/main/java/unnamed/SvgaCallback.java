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
        ComeEffectHolder.getComeView(completion.loadTask.holder).setVisibility(View.GONE);
        try {
            ComeEffectHolder.getComeSvga(completion.loadTask.holder).stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ComeEffectHolder.setComeShowing(completion.loadTask.holder, false);
        completion.loadTask.holder.showComeEffect(null);
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double v) {
    }

}
