/*
 * Starts loading an SVGA entrance animation for a live message. It circle-crops the sender's head
 * image, builds a download-speed record, and asks the SVGA parser to decode the animation from the
 * message's URL. SvgaParseCompletion receives the result, and any exception thrown while
 * preparing, such as a malformed URL, reports failure to the callback at once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.qk.lib.common.bean.DownloadSpeedBean;

import java.net.URL;

public class SvgaLoadRunnable implements Runnable {

    public final EnterEffectPlayer player;
    public final LiveMessage message;
    public final View container;
    public final SVGAImageView svgaView;
    public final AnimationCallback callback;

    public SvgaLoadRunnable(EnterEffectPlayer player, LiveMessage message, View container, SVGAImageView svgaView, AnimationCallback callback) {
        this.player = player;
        this.message = message;
        this.container = container;
        this.svgaView = svgaView;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = ImageUtil.circleCrop(ImageUtil.getBitmap(message.head));
            DownloadSpeedBean bean = new DownloadSpeedBean(DownloadSpeedBean.TYPE_ENTER_LIVE_SVGA, message.svgaUrl, Long.toString(message.uid), message.extra);
            new SVGAParser(EnterEffectPlayer.getActivity(player)).decodeFromURL(new URL(message.svgaUrl), new SvgaParseCompletion(this, bitmap, bean), null);
        } catch (Exception e) {
            callback.onResult(false);
        }
    }

}
