package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import java.util.Iterator;
import unnamed.BoxResult;
import unnamed.HotlineItem;
import unnamed.LinkUser;
import unnamed.BaseDialog2;
import unnamed.LiveManager;
import unnamed.Logger;
import unnamed.MicrophoneUtil;
import unnamed.OrderLauncher;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.EventLogger;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.WebRouter;

public class LiveModeViewNormal extends LiveModeView {
    
    private SimpleDraweeView mActiveWeb;
    private LiveManager roomApi2 = LiveManager.getInstance();

    // Shows the activity entry image and opens its page on click.
    private synchronized void takeMicChange(LinkUser user) {
        // A null user redraws the entry from the current roomInfo. A user with an empty bgUrl
        // leaves everything unchanged.
        if (user == null || !TextUtils.isEmpty(user.bgUrl)) {
            if (user != null) {
                // If the image and layout both match, the method returns before copying anything.
                // In that case a changed actionUrl, shareId, extra or flag from this user is not
                // stored.
                if (this.roomInfo.bgUrl != null) {
                    if (this.roomInfo.bgUrl.equals(user.bgUrl)) {
                        if (this.roomInfo.layout == user.layout) {
                            return;
                        }
                    }
                }
                this.roomInfo.layout = user.layout;
                this.roomInfo.bgUrl = user.bgUrl;
                this.roomInfo.imgWidth = user.imgWidth;
                this.roomInfo.imgHeight = user.imgHeight;
                this.roomInfo.actionType = user.actionType;
                this.roomInfo.actionUrl = user.actionUrl;
                this.roomInfo.shareId = user.shareId;
                this.roomInfo.extra = user.extra;
                this.roomInfo.flag = user.flag;
            }
            // The stored sizes are halved before the dp conversion. An imgWidth of 240 gives a
            // width of 120 dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(this.roomInfo.imgWidth / 2), ScreenUtil.dp2px(this.roomInfo.imgHeight / 2));
            // Rule 11 is ALIGN_PARENT_RIGHT and rule 12 is ALIGN_PARENT_BOTTOM. Layout 2 pins the
            // image to the bottom right, 125 dp up from the bottom. Any other layout leaves it at
            // the top right.
            layoutParams.addRule(11);
            if (this.roomInfo.layout == 2) {
                layoutParams.addRule(12);
                layoutParams.bottomMargin = ScreenUtil.dp2px(125);
            }
            this.mActiveWeb.setLayoutParams(layoutParams);
            ImageUtil.loadSimple(this.mActiveWeb, this.roomInfo.bgUrl);
            // The listener reads roomInfo at click time, so it always opens the values from the
            // latest accepted update.
            this.mActiveWeb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    WebRouter.getInstance().open(LiveModeViewNormal.this.liveActivity, LiveModeViewNormal.this.roomInfo.actionUrl, LiveModeViewNormal.this.roomInfo.actionType, LiveModeViewNormal.this.roomInfo.shareId, LiveModeViewNormal.this.roomInfo.flag, LiveModeViewNormal.this.roomInfo.extra);
                }
            });
            this.mActiveWeb.setVisibility(View.VISIBLE);
        }
    }
    private synchronized void stepDown(final boolean getApi, final boolean loading) {
        // The flag is cleared before any request starts, so a second call made while a request is
        // running does nothing. If the flag is already false, the method has no effect at all.
        if (this.isLinking) {
            this.isLinking = false;
            if (getApi) {
                this.showLoading(null, "正在下麦...", false);
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        if (LiveModeViewNormal.this.roomApi2.changeLinkState(LiveModeViewNormal.this.roomInfo.liveId, 4, 0, null)) {
                            LiveModeViewNormal.this.runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        LiveModeViewNormal.this.isAnchorMicOn = false;
                                        LiveModeViewNormal.this.refreshMicState(false, true);
                                        MicrophoneUtil.onMicOff();
                                        ToastUtil.show("已下麦");
                                        if (LiveModeViewNormal.this.roomInfo.hotlines != null) {
                                            Iterator<HotlineItem> it = LiveModeViewNormal.this.roomInfo.hotlines.iterator();
                                            while (it.hasNext()) {
                                                HotlineItem item = it.next();
                                                if (item.role == MyInfo.getUid()) {
                                                    // Removing through the list rather than the iterator
                                                    // is only safe because the loop breaks at once;
                                                    // going on with the iterator after this remove would
                                                    // throw ConcurrentModificationException. At most one
                                                    // matching seat is dropped.
                                                    LiveModeViewNormal.this.roomInfo.hotlines.remove(item);
                                                    LiveModeViewNormal.this.updateSeats();
                                                    break;
                                                }
                                            }
                                        }
                                        LiveModeViewNormal.this.updateCallButton();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // This runs on the worker thread straight after the UI work is posted,
                            // so loading may be hidden before the seat list is updated.
                            LiveModeViewNormal.this.hideLoadingSafely();
                            return;
                        }
                        // On a failed request the flag is set back, so a later call can try to
                        // step down again. The UI state is left as it was, with the mic still
                        // shown as on.
                        LiveModeViewNormal.this.isLinking = true;
                        ToastUtil.show("下麦失败");
                        LiveModeViewNormal.this.dismissLoadingSafely();
                    }
                });
                return;
            }
            this.isAnchorMicOn = false;
            this.refreshMicState(false, true);
            MicrophoneUtil.onMicOff();
            ToastUtil.show("已下麦");
            // In the local path, loading only decides whether this user's seat is removed and the
            // call button refreshed. The mic is turned off and the toast shown in either case.
            if (loading) {
                if (this.roomInfo.hotlines != null) {
                    Iterator<HotlineItem> it = this.roomInfo.hotlines.iterator();
                    while (it.hasNext()) {
                        HotlineItem item = it.next();
                        if (item.role == MyInfo.getUid()) {
                            this.roomInfo.hotlines.remove(item);
                            this.updateSeats();
                            break;
                        }
                    }
                }
                this.updateCallButton();
            }
        }
    }

    private void takeMic(boolean isAnchor) {
        this.isLinking = true;
        this.isApplyingLink = false;
        // Passes true only when the anchor mic is off and this call is not for the anchor.
        refreshMicState(!this.isAnchorMicOn && !isAnchor, true);

        MicrophoneUtil.onMicOn();
        this.showMicTip();
        ToastUtil.show("正在上麦");
        // A non-positive lastFlag falls back to 10000 ms before it is used as the delay for
        // message 3.
        if (this.lastFlag <= 0L) {
            this.lastFlag = 10000L;
        }
        this.handler.sendEmptyMessageDelayed(3, this.lastFlag);
        Logger.log(this.simpleName, "启动我的连麦状态更新");
    }

    /**
     * Ball frame resources, shown one after another 70 ms apart.
     */
    private final int[] ballResIds;
    /**
     * Light frame resources, set as the light view's background 150 ms apart.
     */
    private final int[] dragonFrameIds4;

    private void showDragonDialog(final LinkUser user) {
        final BaseDialog2 dialog = new BaseDialog2(LiveModeViewNormal.this.liveActivity, false, R.layout.dialog_live_dragon);
        dialog.initWindow();
        dialog.setAnimStyle(0);
        final View v_bg = dialog.findViewById(R.id.v_bg);
        final ImageView iv_effect_ball = (ImageView) dialog.findViewById(R.id.iv_effect_ball);
        final View v_effect_light = dialog.findViewById(R.id.v_effect_light);
        final ImageView iv_effect_cloud_white = (ImageView) dialog.findViewById(R.id.iv_effect_cloud_0);
        iv_effect_cloud_white.setVisibility(View.GONE);
        final ImageView iv_effect_cloud = (ImageView) dialog.findViewById(R.id.iv_effect_cloud);
        iv_effect_cloud.setVisibility(View.GONE);
        final ImageView iv_effect_dragon = (ImageView) dialog.findViewById(R.id.iv_effect_dragon);
        iv_effect_dragon.setVisibility(View.GONE);
        final ImageView iv_effect_box = (ImageView) dialog.findViewById(R.id.iv_effect_box);
        iv_effect_box.setVisibility(View.GONE);
        // Every close path in this dialog uses cancel rather than dismiss, so this listener always
        // gets to release the effect images.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ImageUtil.clearImages(iv_effect_ball, v_effect_light, iv_effect_cloud_white, iv_effect_cloud, iv_effect_dragon, iv_effect_box);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The background fades in over 200 ms, and the frame sequence starts when it
                // completes.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200L);
                v_bg.setVisibility(View.VISIBLE);
                v_bg.startAnimation(alphaAnimation);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        int time = 0;
                        for (int i = 0; i < dragonDrawableIds.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ImageUtil.setImageResource(iv_effect_ball, dragonDrawableIds[ii]);
                                }
                            }, (long) (i * 200));
                        }
                        // Each step here is measured from when this runnable runs, 200 ms after
                        // the dialog shows. For example, with 5 dragon frames the ball frames
                        // begin at 200 + 5 × 200 = 1200 ms.
                        time += 200 + (dragonDrawableIds.length * 200);
                        for (int i = 0; i < ballResIds.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ImageUtil.setImageResource(iv_effect_ball, ballResIds[ii]);
                                }
                            }, (long) ((i * 70) + time));
                        }
                        // With 10 ball frames at 70 ms, they cover 1200 to 1830 ms, and the shake
                        // starts at 1200 + 700 = 1900 ms.
                        time += ballResIds.length * 70;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                final TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.05f, 1, 0.0f, 1, 0.0f);
                                animation.setDuration(500);
                                // A cycle interpolator of 5 turns the 500 ms move into five
                                // back-and-forth swings of up to 5% of the view's width.
                                animation.setInterpolator(new CycleInterpolator(5.0f));
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        AnimationSet animationSet = new AnimationSet(true);
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 1, 0.5f, 1, 0.5f);
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                        animationSet.addAnimation(scaleAnimation);
                                        animationSet.addAnimation(alphaAnimation);
                                        animationSet.setDuration(500);
                                        animationSet.setInterpolator(new AccelerateInterpolator());
                                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            public void onAnimationEnd(Animation animation) {
                                                iv_effect_ball.setVisibility(View.GONE);
                                            }

                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                        iv_effect_ball.startAnimation(animationSet);
                                    }
                                });
                                iv_effect_ball.startAnimation(animation);
                            }
                        }, (long) time);
                        // The light frames start 200 ms into the 500 ms shake, so the two overlap.
                        time += 200;
                        for (int i = 0; i < dragonFrameIds4.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    v_effect_light.setBackgroundResource(dragonFrameIds4[ii]);
                                }
                            }, (long) ((i * 150) + time));
                        }
                        // The clouds and dragon start a fixed 1000 ms after the light begins,
                        // whatever the frame count. More than 7 light frames at 150 ms would still
                        // be playing when they appear.
                        time += 1000;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AnimationSet set1 = new AnimationSet(true);
                                set1.addAnimation(new TranslateAnimation(1, 0.15f, 1, 0.0f, 1, 0.0f, 1, 0.0f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(800L);
                                set1.setInterpolator(new LinearInterpolator());
                                iv_effect_cloud_white.setVisibility(View.VISIBLE);
                                iv_effect_cloud_white.startAnimation(set1);

                                set1 = new AnimationSet(true);
                                set1.addAnimation(new TranslateAnimation(1, -0.15f, 1, 0.0f, 1, 0.0f, 1, 0.0f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(800L);
                                set1.setInterpolator(new LinearInterpolator());
                                // The cloud, dragon and box views must hold an AnimationDrawable
                                // from the layout, or these casts throw ClassCastException.
                                iv_effect_cloud.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) iv_effect_cloud.getDrawable()).start();
                                iv_effect_cloud.startAnimation(set1);

                                set1 = new AnimationSet(true);
                                set1.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(1000L);
                                set1.setInterpolator(new AccelerateInterpolator());
                                set1.setInterpolator(new LinearInterpolator());
                                iv_effect_dragon.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) iv_effect_dragon.getDrawable()).start();
                                iv_effect_dragon.startAnimation(set1);
                            }
                        }, (long) time);
                        time += 1000;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AnimationSet animationSet = new AnimationSet(true);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                animationSet.addAnimation(scaleAnimation);
                                animationSet.addAnimation(alphaAnimation);
                                animationSet.setDuration(1000L);
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                        ((AnimationDrawable) iv_effect_box.getDrawable()).start();
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        // The box only takes clicks once its entry animation has
                                        // ended.
                                        iv_effect_box.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // When status equals the current uid, no box is
                                                // opened. The dialog closes and either the user's
                                                // action is shown or the unread state is reset.
                                                if (user.status == MyInfo.getUid()) {
                                                    dialogInterface.cancel();
                                                    if (user.action != null) {
                                                        user.action.show(liveActivity, 4, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                resetUnread(true);
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    resetUnread(true);
                                                    return;
                                                }
                                                EventLogger.logEvent("click_livehouse_shenlongbox");
                                                showLoading(null, "正在获取祝福...", false);
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final BoxResult boxResult = roomApi2.openBox(roomId, 4, user.boxId);
                                                        // If the view is no longer alive, the result is
                                                        // dropped and nothing is posted to the UI.
                                                        if (!isViewAlive()) {
                                                            return;
                                                        }
                                                        runOnUi(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingSafely();
                                                                // A null result only removes the loading indicator.
                                                                // The dialog stays open, so the box can be tapped
                                                                // again.
                                                                if (boxResult != null) {
                                                                    dialogInterface.cancel();
                                                                    // For -1001, the room state is turned off and an
                                                                    // order dialog is shown, which resets unread only
                                                                    // when it is cancelled. For 1, the reward action is
                                                                    // shown if there is one. Every other code, and a 1
                                                                    // with no reward action, resets unread straight
                                                                    // away.
                                                                    switch (boxResult.getCode()) {
                                                                        case -1001:
                                                                            setRoomState(false);
                                                                            Dialog d = OrderLauncher.buildDialog(liveActivity, roomInfo.message, new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    openOrder();
                                                                                }
                                                                            });
                                                                            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                                                @Override
                                                                                public void onCancel(DialogInterface di) {
                                                                                    resetUnread(true);
                                                                                }
                                                                            });
                                                                            d.show();
                                                                            return;
                                                                        case 1:
                                                                            EventLogger.logEvent("ok_bigfans_sucess_from_shenlong");
                                                                            if (boxResult.rewardAction != null) {
                                                                                boxResult.rewardAction.show(liveActivity, 4, new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View view) {
                                                                                        resetUnread(true);
                                                                                    }
                                                                                });
                                                                                return;
                                                                            }
                                                                            break;
                                                                    }
                                                                    resetUnread(true);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                        // The dialog closes itself 60 s after the box has finished
                                        // appearing. Unread is reset only if it was still showing.
                                        // The try covers the window having already gone.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (dialog.isShowing()) {
                                                        dialog.cancel();
                                                        resetUnread(true);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 60000L);
                                    }
                                });
                                iv_effect_box.setVisibility(View.VISIBLE);
                                iv_effect_box.startAnimation(animationSet);
                            }
                        }, time);
                    }
                }, 200L);
            }
        });
        // The background is hidden before showing, so the fade-in in onShow starts from an
        // invisible view.
        v_bg.setVisibility(View.GONE);
        dialog.show();
    }
}
