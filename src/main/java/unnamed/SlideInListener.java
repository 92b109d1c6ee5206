/*
 * Starts the text scroll once the banner has slid in. The content moves left by its own width at a
 * speed set by the text-area width, and ScrollLoopListener takes over when the scroll ends.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.room.notice.LiveNoticeBean;

public class SlideInListener implements Animation.AnimationListener {
    final LiveNoticeBanner banner;
    final LiveNoticeBean bean;

    public SlideInListener(LiveNoticeBanner banner, LiveNoticeBean bean) {
        this.banner = banner;
        this.bean = bean;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The text-area width is taken as the screen width minus 69 dp. It scales both this scroll
        // and the repeats.
        int screenWidth = ScreenUtil.screenWidth - ScreenUtil.dp2px(69.0F);
        TranslateAnimation slideLoop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        float contentLength = banner.contentView.getPaint().measureText(bean.content);
        // The scroll lasts 5000 ms per area width of text, so 450 px of text in a 900 px area
        // scrolls for 2500 ms.
        int duration = (int) (contentLength / screenWidth * 5000.0F);
        slideLoop.setDuration(duration);
        // Fill-after keeps the text at its scrolled-off position until the next animation starts.
        slideLoop.setFillAfter(true);
        slideLoop.setInterpolator(new LinearInterpolator());
        slideLoop.setAnimationListener(new ScrollLoopListener(this, screenWidth));
        banner.contentView.startAnimation(slideLoop);
    }
}
