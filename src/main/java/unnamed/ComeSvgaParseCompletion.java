package unnamed;

import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Parse result of the entry-effect SVGA (SvgaLoadTask): fills the name overlay and plays it, or
 * clears the effect on failure.
 */
public class ComeSvgaParseCompletion implements SVGAParser.ParseCompletion {
    public final DebugLogger logger;
    public final SvgaLoadTask loadTask;

    public ComeSvgaParseCompletion(SvgaLoadTask loadTask, DebugLogger logger) {
        this.loadTask = loadTask;
        this.logger = logger;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        if (loadTask.finished) {
            return;
        }
        loadTask.finished = true;
        logger.debug("showComeEffectSvgaAnim", "onComplete");
        try {
            ComeEffectHolder.getComeText(loadTask.holder).setWidth(ScreenUtil.dp2px(256.0F));
            ComeEffectHolder.getComeText(loadTask.holder).setHeight(ScreenUtil.dp2px(24.0F));
            SVGADynamicEntity svgaDynamic = SvgaLoader.createDynamicEntity(ComeEffectHolder.getComeText(loadTask.holder), "name");
            SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, svgaDynamic);
            ComeEffectHolder.getComeSvga(loadTask.holder).setImageDrawable(svgaDrawable);
            ComeEffectHolder.getComeSvga(loadTask.holder).setCallback(new SvgaCallback(this));
            ComeEffectHolder.getComeSvga(loadTask.holder).setOnClickListener(new SvgaClickListener(this));
            ComeEffectHolder.getComeText(loadTask.holder).setVisibility(View.INVISIBLE);
            ComeEffectHolder.getComeBg(loadTask.holder).setVisibility(View.GONE);
            ComeEffectHolder.getComeSvga(loadTask.holder).setVisibility(View.VISIBLE);
            ComeEffectHolder.getComeSvga(loadTask.holder).startAnimation();

            ComeEffectHolder.getComeView(loadTask.holder).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ComeEffectHolder.getComeView(loadTask.holder).setVisibility(View.GONE);
            try {
                ComeEffectHolder.getComeSvga(loadTask.holder).stopAnimation();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            ComeEffectHolder.setComeShowing(loadTask.holder, false);
            loadTask.holder.showComeEffect(null);
            logger.addError("onComplete Exception " + e.toString());
            logger.submit("showComeEffectSvgaAnim");
        }
    }

    @Override
    public void onError() {
        ComeEffectHolder.getComeView(loadTask.holder).setVisibility(View.GONE);
        if (loadTask.finished) {
            return;
        }
        loadTask.finished = true;
        ComeEffectHolder.setComeShowing(loadTask.holder, false);
        loadTask.holder.showComeEffect(null);
        logger.addErrorStep("showComeEffectSvgaAnim", "onError");
        logger.submit("showComeEffectSvgaAnim");
    }
}
