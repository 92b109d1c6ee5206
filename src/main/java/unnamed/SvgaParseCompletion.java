/*
 * Fills the SVGA animation's dynamic content and plays it once decoding succeeds, or reports
 * failure if it does not. The message type picks one of two user layouts inside the container. The
 * chosen layout is sized, given the cropped avatar and the message text, and turned into a dynamic
 * entity for the drawable. SvgaPlaybackCallback takes over when playback ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.bean.DownloadSpeedBean;
import com.qk.lib.common.view.StrokeTextView;
import com.qk.live.R;

import org.jetbrains.annotations.NotNull;

public class SvgaParseCompletion implements SVGAParser.ParseCompletion {

    public final SvgaLoadRunnable loader;
    public final Bitmap avatar;
    public final DownloadSpeedBean bean;

    public SvgaParseCompletion(SvgaLoadRunnable loader, Bitmap avatar, DownloadSpeedBean bean) {
        this.loader = loader;
        this.avatar = avatar;
        this.bean = bean;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        try {
            LogUtil.info("LiveAnimEnter", "showEnterSvga onComplete url " + loader.message.svgaUrl);
            View svgaResourceView;
            // Any type other than 1 uses the plain layout, which shows only an avatar and a name;
            // type 1 uses the second layout, with stroked name and content texts and different
            // sizing arguments.
            if (loader.message.type != 1) {
                svgaResourceView = loader.container.findViewById(R.id.v_user_body);
                SvgaLoader.adaptDynamicSize(svgaResourceView.findViewById(R.id.v_user), ScreenUtil.screenWidth, 750, 400, 85);
                ImageView head = svgaResourceView.findViewById(R.id.iv_head);
                head.setImageBitmap(avatar);
                TextView name = svgaResourceView.findViewById(R.id.tv_name);
                name.setText(loader.message.name);
            } else {
                svgaResourceView = loader.container.findViewById(R.id.v_user_body_1);
                View userBody = svgaResourceView.findViewById(R.id.v_user_1);
                SvgaLoader.adaptDynamicSize(userBody, ScreenUtil.screenWidth, 750, 700, 188);
                ImageView head = svgaResourceView.findViewById(R.id.iv_head_1);
                head.setImageBitmap(avatar);
                StrokeTextView name = svgaResourceView.findViewById(R.id.tv_name_1);
                // The stroke width is 2 dp converted to pixels, with a separate stroke color for
                // the name and for the content.
                name.setStroke(ScreenUtil.dp2px(2.0F), 0xFFCC6AFF);
                name.setText(loader.message.name);
                StrokeTextView content = svgaResourceView.findViewById(R.id.tv_content_1);
                content.setStroke(ScreenUtil.dp2px(2.0F), 0xFF806AFF);
                content.setText(loader.message.content);
            }
            SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(svgaResourceView, "name");
            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
            loader.svgaView.setImageDrawable(drawable);
            // The callback is set and the container shown before playback starts, so the finish
            // hook can hide the container and report success.
            loader.svgaView.setCallback(new SvgaPlaybackCallback(this));
            loader.container.setVisibility(View.VISIBLE);
            loader.svgaView.startAnimation();
        } catch (Exception e) {
            LogUtil.error("LiveAnimEnter", "showEnterSvga error : " + e.toString());
            loader.callback.onResult(false);
        }
    }

    @Override
    public void onError() {
        // A decode error records the download as failed with a zero value before reporting false.
        bean.setOverAndSubmit(0L, DownloadSpeedBean.STATE_FAILED);
        loader.callback.onResult(false);
    }

}
