/*
 * Starts decoding an SVGA animation from the message's URL, then blocks the running thread until
 * the finished flag is set or a timeout passes. On timeout or on any exception, if the task is not
 * already finished, it marks itself finished, clears the holder's showing flag, calls
 * showComeEffect with null and submits an error log under one tag.
 */
package unnamed;

import com.opensource.svgaplayer.SVGAParser;

import java.net.URL;

public class SvgaLoadTask implements Runnable {
    public final LiveEffectController holder;
    public final LiveMessage message;
    /**
     * Checked before the timeout and exception handling, so neither repeats work once the task is
     * marked finished.
     */
    public boolean finished;

    public SvgaLoadTask(LiveEffectController holder, LiveMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        DebugLogger logger = new DebugLogger();
        try {
            logger.debug("showComeEffectSvgaAnim", "load url " + message.svgaUrl);
            SVGAParser parser = new SVGAParser(holder.activity);
            parser.decodeFromURL(new URL(message.svgaUrl), new ComeSvgaParseCompletion(this, logger), null);
            // wait up to 20 seconds for the parser callbacks to finish
            long currentTime = System.currentTimeMillis();
            // The loop polls once a second, so a completion can be noticed up to about a second
            // late. An interrupt is printed and polling continues.
            while (!finished && System.currentTimeMillis() - currentTime < 20 * 1000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if (!finished) {
                finished = true;
                holder.comeShowing = false;
                holder.showComeEffect(null);
                logger.addErrorStep("showComeEffectSvgaAnim", "overtime");
                logger.submit("showComeEffectSvgaAnim");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!finished) {
                finished = true;
                holder.comeShowing = false;
                holder.showComeEffect(null);
                logger.addError("Exception " + e.toString());
                logger.submit("showComeEffectSvgaAnim");
            }
        }
    }

}
