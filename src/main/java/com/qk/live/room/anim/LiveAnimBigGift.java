/*
 * Chooses and runs the full-screen effect for a gift message and reports the outcome through an
 * AnimationCallback. The result is true once every repeat has played, and false when nothing can
 * be shown or loading fails. showBigEffect routes each message to one of four paths: the gift 31
 * frame animation, falling screen icons, SVGA, or MP4 video. Each path inflates its view stub on
 * first use, does loading on ThreadPoolUtil, and posts UI work back through post and postDelayed
 * on the mode view. A path that plays to its end calls checkBigEffectFinish, which replays the
 * effect for the remaining gift count before reporting.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.FallView;
import com.qk.live.view.video.LiveGiftVideoView;

import unnamed.AnimationCallback;
import unnamed.DebugLogger;
import unnamed.ImageUtil;
import unnamed.ThreadPoolUtil;

public class LiveAnimBigGift {

    private static final String TAG = "LiveAnimBigGift";

    /**
     * Used as the SVGAParser context; clean sets it to null.
     */
    LiveRoomActivity mActivity;
    LiveModeView vMode;
    /**
     * SVGA container, inflated from its stub on first use and reused for later messages.
     */
    View vEffectSvga;

    /**
     * Falling-icon layer looked up at construction. It is null when the activity layout lacks it,
     * and then every screen-icon effect reports false.
     */
    FallView vEffectScreen;
    /**
     * The 26 frames played after the slide-in. Frame 0 is set separately when the slide-in starts,
     * and this array's length also fixes the zoom delay.
     */
    static final int[] BIG_GIFT_31 = new int[]{
            R.drawable.live_ic_big_gift_31_1,
            R.drawable.live_ic_big_gift_31_2,
            R.drawable.live_ic_big_gift_31_3,
            R.drawable.live_ic_big_gift_31_4,
            R.drawable.live_ic_big_gift_31_5,
            R.drawable.live_ic_big_gift_31_6,
            R.drawable.live_ic_big_gift_31_7,
            R.drawable.live_ic_big_gift_31_8,
            R.drawable.live_ic_big_gift_31_9,
            R.drawable.live_ic_big_gift_31_10,
            R.drawable.live_ic_big_gift_31_11,
            R.drawable.live_ic_big_gift_31_12,
            R.drawable.live_ic_big_gift_31_13,
            R.drawable.live_ic_big_gift_31_14,
            R.drawable.live_ic_big_gift_31_15,
            R.drawable.live_ic_big_gift_31_16,
            R.drawable.live_ic_big_gift_31_17,
            R.drawable.live_ic_big_gift_31_18,
            R.drawable.live_ic_big_gift_31_19,
            R.drawable.live_ic_big_gift_31_20,
            R.drawable.live_ic_big_gift_31_21,
            R.drawable.live_ic_big_gift_31_22,
            R.drawable.live_ic_big_gift_31_23,
            R.drawable.live_ic_big_gift_31_24,
            R.drawable.live_ic_big_gift_31_25,
            R.drawable.live_ic_big_gift_31_26
    };
    /**
     * Inflated from its stub on first use and kept for later messages.
     */
    View vEffectGift31;

    View vEffectVideo;

    public LiveAnimBigGift(LiveRoomActivity activity, LiveModeView modeView) {
        mActivity = activity;
        vMode = modeView;

        // The layer stays hidden until a screen-icon effect starts. The null check is needed
        // because showBigGiftScreenAnim treats a missing layer as failure.
        vEffectScreen = activity.findViewById(R.id.v_big_gift_effect_screen);
        if (vEffectScreen != null)
            vEffectScreen.setVisibility(View.GONE);
    }

    public void clean() {
        mActivity = null;
    }

    /**
     * An empty svgaUrl picks the screen icons when screenIcon is set, otherwise the gift 31
     * animation, otherwise it reports false. Gift id 20191715 with an empty url is sent to the
     * SVGA path instead, where it loads from assets. A url ending in .mp4 plays as video; anything
     * else is parsed as SVGA starting at retry 0.
     */
    public void showBigEffect(LiveEffectMsg msg, AnimationCallback callback) {
        if (TextUtils.isEmpty(msg.svgaUrl) && msg.giftId != 20191715) {
            if (!TextUtils.isEmpty(msg.screenIcon)) {
                showBigGiftScreenAnim(msg, callback);
            } else {
                switch (msg.giftId) {
                    case 31:
                        showBigGift31(msg, callback);
                        break;
                    default:
                        callback.onResult(false);
                        break;
                }
            }
        } else {
            // The empty check is needed because gift 20191715 reaches this branch with an empty
            // url, and that case must go to SVGA.
            if (!TextUtils.isEmpty(msg.svgaUrl) && msg.svgaUrl.endsWith(".mp4")) {
                showBigGiftVideoAnim(msg, callback, true);
            } else {
                showBigGiftSvgaAnim(msg, callback, 0);
            }
        }
    }

    /**
     * Repeats the effect while giftEffectStart is above 0 and below giftCount, incrementing it
     * before each replay. For example, start 1 with count 3 plays at 1, 2 and 3, then reports
     * true. A start of 0 never repeats.
     */
    final void checkBigEffectFinish(LiveEffectMsg msg, AnimationCallback callback) {
        if (msg.giftEffectStart > 0 && msg.giftEffectStart < msg.giftCount) {
            msg.giftEffectStart++;
            showBigEffect(msg, callback);
        } else {
            callback.onResult(true);
        }
    }

    /**
     * Both posting helpers drop the runnable when vMode is null, so that step never runs.
     * Exceptions thrown while posting are only printed.
     */
    final void post(Runnable runnable) {
        if (vMode != null) {
            try {
                vMode.post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void postDelayed(int delayMillis, Runnable runnable) {
        if (vMode != null) {
            try {
                vMode.postDelayed(runnable, delayMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the sender row and, when desName is set, the recipient row of a user panel. A null
     * head makes the sender image load from msg.head. A null headOther leaves the recipient image
     * as it was.
     */
    final void setUserInfo(View vContainer, LiveEffectMsg msg, Bitmap head, Bitmap headOther) {
        //用户信息
        SimpleDraweeView ivHead = vContainer.findViewById(R.id.iv_head);
        if (head != null) {
            ivHead.setImageBitmap(head);
        } else
            ImageUtil.loadHeadCircle(ivHead, msg.head);

        ((TextView) vContainer.findViewById(R.id.tv_name)).setText(msg.name);

        //礼物信息
        TextView tvGift = vContainer.findViewById(R.id.tv_gift);
        View vPartly = vContainer.findViewById(R.id.v_gift_party);
        // Without a recipient, the text leaves out the count and the recipient group is hidden.
        if (TextUtils.isEmpty(msg.desName)) {
            tvGift.setText(" 送了 " + msg.giftName);
            vPartly.setVisibility(View.GONE);
        } else {
            tvGift.setText(" 送了" + msg.giftCount + "个" + msg.giftName + "给");
            if (headOther != null) {
                ((SimpleDraweeView) vContainer.findViewById(R.id.iv_head_other)).setImageBitmap(headOther);
            }
            ((TextView) vContainer.findViewById(R.id.tv_name_other)).setText(msg.desName);
            vPartly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without calling the callback when the mode view is missing or inactive.
     */
    private void showBigGift31(final LiveEffectMsg msg, final AnimationCallback callback) {
        if (vMode == null || !vMode.checkActive())
            return;
        if (vEffectGift31 == null) {
            ViewStub vsStub = vMode.findViewById(R.id.v_big_gift_effect_31);
            vEffectGift31 = vsStub.inflate();
            vEffectGift31.setVisibility(View.GONE);
        }
        View vUser = vEffectGift31.findViewById(R.id.v_user);
        setUserInfo(vUser, msg, null, null);

        final View vBg = vEffectGift31.findViewById(R.id.v_bg);
        // Both views start hidden, so a reused panel begins empty before the fade and the slide.
        vBg.setVisibility(View.GONE);
        final ImageView ivGift = vEffectGift31.findViewById(R.id.iv_gift);
        final View vGift = vEffectGift31.findViewById(R.id.v_gift);
        vGift.setVisibility(View.GONE);

        // The background fades in over 200 ms while the gift slides in.
        AlphaAnimation bgAlpha = new AlphaAnimation(0, 1);
        bgAlpha.setDuration(200);
        vBg.setVisibility(View.VISIBLE);
        vBg.startAnimation(bgAlpha);

        AnimationSet set = new AnimationSet(true);
        // Grows from 75% to full size about the centre.
        ScaleAnimation sa = new ScaleAnimation(
                0.75f, 1.0f, 0.75f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Starts one parent width to the left and one own height up, and ends at the layout
        // position.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        set.addAnimation(sa);
        set.addAnimation(ta);
        set.setDuration(1000);
        set.setInterpolator(new DecelerateInterpolator());
        // No fill-after is used, because the listener continues with frames and a separate exit
        // animation.
        set.setFillAfter(false);
        // vGift is the view the zoom task animates later; ivGift is the image the frames are drawn
        // into.
        set.setAnimationListener(new Gift31AnimListener(this, ivGift, msg, callback, vGift));
        vEffectGift31.setVisibility(View.VISIBLE);
        vGift.setVisibility(View.VISIBLE);
        vGift.startAnimation(set);
    }

    /**
     * Fails at once when the screen layer is absent. Otherwise the icon download runs on the
     * thread pool, and ScreenIconLoadTask, ScreenIconShowTask and ScreenEndTask follow in turn.
     */
    private void showBigGiftScreenAnim(LiveEffectMsg msg, AnimationCallback callback) {
        if (vEffectScreen == null) {
            callback.onResult(false);
            return;
        }
        ThreadPoolUtil.execute(new ScreenIconLoadTask(this,msg,callback));
    }

    /**
     * retryCount counts the earlier attempts for this message. SvgaAnimTask uses it to choose
     * between cache and network and to decide on further retries.
     */
    final void showBigGiftSvgaAnim(LiveEffectMsg msg, AnimationCallback callback, int retryCount) {
        if (vMode == null || !vMode.checkActive())
            return;

        if (vEffectSvga == null) {
            ViewStub vsStub = vMode.findViewById(R.id.v_big_gift_effect_svga);
            vEffectSvga = vsStub.inflate();
            vEffectSvga.setVisibility(View.GONE);
        }
        SVGAImageView svgaView = vEffectSvga.findViewById(R.id.iv_gift);
        // A single loop makes playback end, so the playback callback can continue the chain.
        svgaView.setLoops(1);
        // Fill type 1 fits the whole animation in the view; any other value crops it to fill.
        if (msg.svgaFillType == 1) {
            svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The view is prepared here on the UI thread. Decoding and the timeout wait happen on the
        // pool thread.
        ThreadPoolUtil.execute(new SvgaAnimTask(this,msg,retryCount,svgaView,callback));
    }

    /**
     * A firstPlay of true allows one retry after a playback error, and that retry passes false.
     */
    final void showBigGiftVideoAnim(final LiveEffectMsg msg, final AnimationCallback callback, final boolean firstPlay) {
        if (vMode == null || !vMode.checkActive())
            return;

        if (vEffectVideo == null) {
            ViewStub vsStub = vMode.findViewById(R.id.v_big_gift_effect_video);
            vEffectVideo = vsStub.inflate();
        }
        // Unlike the other stubs, this container is shown at once. The user panel stays hidden
        // until the video actually starts.
        vEffectVideo.setVisibility(View.VISIBLE);
        LiveGiftVideoView videoView = vEffectVideo.findViewById(R.id.v_gift_video);
        View vUser = vEffectVideo.findViewById(R.id.v_user);
        vUser.setVisibility(View.GONE);
        // One logger per attempt is shared by the success listener, the error listener and the
        // load task, and each submits it at the point where the attempt ends.
        DebugLogger logger = new DebugLogger();
        videoView.setOnVideoSuccessListener(new LiveGiftVideoView.OnVideoSuccessListener() {

            @Override
            public void onVideoStarted() {
                vUser.setVisibility(View.VISIBLE);
                logger.addStep("showBigGiftVideoAnim", "onVideoStarted");
            }

            @Override
            public void onVideoEnded() {
                // Hides the container before checkBigEffectFinish, since a repeat makes it visible
                // again.
                vEffectVideo.setVisibility(View.GONE);
                checkBigEffectFinish(msg, callback);
                logger.addStep("showBigGiftVideoAnim", "onVideoEnded");
                logger.submit("showBigGiftVideoAnim");
            }
        });
        videoView.setOnErrorListener(new VideoErrorListener(this, firstPlay, msg, callback, logger));
        ThreadPoolUtil.execute(new VideoLoadTask(this,logger,msg,vUser,videoView,callback));
    }
}
