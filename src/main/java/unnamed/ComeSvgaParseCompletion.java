/*
 * Callback for one SVGA parse, with every step going through the shared loadTask and its holder.
 * On success it gives the name text view a fixed size, wraps it as the dynamic content for the key
 * "name", builds the drawable, attaches the playback callback and click listener, and shows and
 * starts the SVGA view and the container. On a parse error, or on any exception during that setup,
 * it hides the container and calls showComeEffect(null) with comeShowing cleared. Then it records
 * the error in the logger and submits the log. loadTask.finished is shared by both callbacks, so
 * only the first of them does its work.
 */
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
        // The finished flag is shared with onError: whichever result arrives first handles the
        // task, and a later call returns here.
        if (loadTask.finished) {
            return;
        }
        loadTask.finished = true;
        logger.debug("showComeEffectSvgaAnim", "onComplete");
        try {
            // The size is set before the view is passed to createDynamicEntity. 256 by 24 dp is
            // turned into pixels by ScreenUtil.dp2px.
            loadTask.holder.comeText.setWidth(ScreenUtil.dp2px(256.0F));
            loadTask.holder.comeText.setHeight(ScreenUtil.dp2px(24.0F));
            // The text view becomes the dynamic content for the key "name" that the drawable uses
            // together with the parsed entity.
            SVGADynamicEntity svgaDynamic = SvgaLoader.createDynamicEntity(loadTask.holder.comeText, "name");
            SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, svgaDynamic);
            loadTask.holder.comeSvga.setImageDrawable(svgaDrawable);
            loadTask.holder.comeSvga.setCallback(new SvgaCallback(this));
            loadTask.holder.comeSvga.setOnClickListener(new SvgaClickListener(this));
            loadTask.holder.comeText.setVisibility(View.INVISIBLE);
            loadTask.holder.comeBg.setVisibility(View.GONE);
            loadTask.holder.comeSvga.setVisibility(View.VISIBLE);
            loadTask.holder.comeSvga.startAnimation();

            loadTask.holder.comeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure during setup is rolled back: the container is hidden and the animation
            // is stopped, where a failure to stop is only printed. comeShowing is cleared and
            // showComeEffect(null) is called, and the log is submitted with the error.
            loadTask.holder.comeView.setVisibility(View.GONE);
            try {
                loadTask.holder.comeSvga.stopAnimation();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            loadTask.holder.comeShowing = false;
            loadTask.holder.showComeEffect(null);
            logger.addError("onComplete Exception " + e.toString());
            logger.submit("showComeEffectSvgaAnim");
        }
    }

    @Override
    public void onError() {
        // Unlike the rest of this method, hiding comeView happens even when the task has already
        // finished.
        loadTask.holder.comeView.setVisibility(View.GONE);
        if (loadTask.finished) {
            return;
        }
        loadTask.finished = true;
        loadTask.holder.comeShowing = false;
        loadTask.holder.showComeEffect(null);
        logger.addErrorStep("showComeEffectSvgaAnim", "onError");
        logger.submit("showComeEffectSvgaAnim");
    }
}
