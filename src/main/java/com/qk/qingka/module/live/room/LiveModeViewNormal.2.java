package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.LiveManager;
import unnamed.LinkUser;
import unnamed.MatchInfo;
import unnamed.PkInfo;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.UserBadgeBinder;
import unnamed.BaseDialog2;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.NoticeStore;

public class LiveModeViewNormal extends LiveModeView {

    private boolean isCoverShown, introRunning;

    private View fadeView, fadeView2, audienceCountView, centerView, idleView, pkView;

    private View coverFooterFrame;

    private ImageView effectImage, animImage;

    private Dialog longLiveDialog;

    private LiveManager roomApi2 = LiveManager.getInstance();

    private AtomicBoolean animationRunning;

    private SimpleDraweeView leftAvatar, rightAvatar;

    private PkInfo pkInfo;

    private MatchInfo countdown;

    private List<LinkUser> guestList;

    private BaseDialog2 pkDialog;

    private View pkStartFlashView, pkStartRightView, audienceRankView, bannerView, bottomView;

    // After 5 hours asks the host to go on; without an answer within 3 minutes the stream is closed.
    private void showLongLiveReminder() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                longLiveDialog = new ConfirmDialog(liveActivity, false,
                        "温馨提示", "本场开播时长已超过5小时，建议主播休息一下哦~3分钟内不点击“继续直播”，将被系统关播", "继续直播", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping continue arms a fresh 5 hour (18000000 ms) wait before the next
                        // prompt.
                        showLongLiveReminder();
                    }
                }, true);
                longLiveDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog still showing after 3 minutes means the host never tapped
                        // continue. During a PK the stream is not closed; the 5 hour wait starts
                        // over instead.
                        if (longLiveDialog != null && longLiveDialog.isShowing()) {
                            if (pkInfo != null) {
                                showLongLiveReminder();
                            } else {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If stopLive reports failure the stream stays up and the
                                        // whole reminder cycle is armed again.
                                        if (roomApi2.stopLive(roomId, true, 1)) {
                                            longLiveDialog.cancel();
                                            exitLive(null, true);
                                            Logger.write(simpleName, "exit : 长时间直播未点继续");
                                        } else {
                                            showLongLiveReminder();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 180000);
            }
        }, 18000000L);
    }

    private void startAnimImage() {
        // The cast fails if the image holds no AnimationDrawable; the catch turns that into a
        // no-op.
        try {
            ((AnimationDrawable) animImage.getDrawable()).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void stopAnimImage() {
        try {
            ((AnimationDrawable) animImage.getDrawable()).stop();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private synchronized void showBannerView() {
        // The notice cycle starts only on the change from GONE to visible, so repeated calls while
        // shown do not start it again.
        if (bannerView.getVisibility() == View.GONE) {
            bannerView.setVisibility(View.VISIBLE);
            showNextNotice();
        }
    }

    private void playIntroAnimation() {
        introRunning = true;
        final int dx = ScreenUtil.dp2px(400);
        // Slides in from dx pixels to the right and one own height above; at2 mirrors this from
        // the left and from below.
        final TranslateAnimation at1 = new TranslateAnimation(Animation.ABSOLUTE, dx, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        at1.setDuration(1000);
        at1.setInterpolator(new OvershootInterpolator());
        final TranslateAnimation at2 = new TranslateAnimation(Animation.ABSOLUTE, -dx, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        at2.setDuration(1000);
        at2.setInterpolator(new OvershootInterpolator());
        // Every intro view is first reset to its start state, so a replay begins from the same
        // layout no matter where an earlier run stopped.
        audienceRankView.setVisibility(View.GONE);
        pkStartRightView.setVisibility(View.GONE);
        pkStartFlashView.setVisibility(View.GONE);
        fadeView.setVisibility(View.GONE);
        audienceCountView.setVisibility(View.VISIBLE);
        fadeView2.setVisibility(View.GONE);
        centerView.setVisibility(View.GONE);
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        pkView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.GONE);
        stopAnimImage();
        audienceRankView.setVisibility(View.VISIBLE);
        audienceRankView.startAnimation(at1);
        pkStartRightView.setVisibility(View.VISIBLE);
        pkStartRightView.startAnimation(at2);
        // Timeline from the start: 0 ms rank and right panels slide in; 1000 ms fadeView fades
        // out; 1250 ms the flash pops from 1.5x; 2000 ms avatars enlarge and slide; 2800 ms center
        // and fadeView2 fade in; 3200 ms avatars settle; 3800 ms bottom appears; 4000 ms the intro
        // ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation at = new AlphaAnimation(1f, 0f);
                at.setDuration(500);
                at.setFillAfter(true);
                fadeView.setVisibility(View.VISIBLE);
                fadeView.startAnimation(at);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScaleAnimation at = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        at.setDuration(750);
                        at.setInterpolator(new OvershootInterpolator());
                        pkStartFlashView.setVisibility(View.VISIBLE);
                        pkStartFlashView.startAnimation(at);
                    }
                }, 250);
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int dx = ScreenUtil.getScaledWidth(116);
                final AnimationSet set = new AnimationSet(true);
                // Both ends are 1.25, so this holds a fixed enlargement while the translation
                // moves; fill-after keeps it until the 1200 ms step scales back to 1.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(1.25f, 1.25f, 1.25f, 1.25f);
                final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -dx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                set.addAnimation(scaleAnimation);
                set.addAnimation(translateAnimation);
                set.setDuration(1000);
                set.setFillAfter(true);
                set.setInterpolator(new OvershootInterpolator());
                final int dy = ScreenUtil.getScaledWidth(20);
                final AnimationSet set2 = new AnimationSet(true);
                // Pivots at scaleSize(80) across and the top edge, so the right avatar grows from
                // that point rather than its corner.
                final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.25f, 1.25f, 1.25f, 1.25f, ScreenUtil.getScaledWidth(80), 0f);
                final TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, dx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dy, Animation.ABSOLUTE, dy);
                set2.addAnimation(scaleAnimation2);
                set2.addAnimation(translateAnimation2);
                set2.setDuration(1000);
                set2.setFillAfter(true);
                set2.setInterpolator(new OvershootInterpolator());
                leftAvatar.setVisibility(View.VISIBLE);
                leftAvatar.startAnimation(set);
                rightAvatar.setVisibility(View.VISIBLE);
                rightAvatar.startAnimation(set2);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.25f, 1f, 1.25f, 1f);
                        scaleAnimation.setDuration(500);
                        scaleAnimation.setInterpolator(new LinearInterpolator());
                        final AnimationSet set = new AnimationSet(true);
                        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.25f, 1f, 1.25f, 1f, ScreenUtil.getScaledWidth(80), 0f);
                        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dy, Animation.ABSOLUTE, 0);
                        set.addAnimation(scaleAnimation2);
                        set.addAnimation(translateAnimation);
                        set.setDuration(500);
                        set.setInterpolator(new LinearInterpolator());
                        leftAvatar.startAnimation(scaleAnimation);
                        rightAvatar.startAnimation(set);
                    }
                }, 1200);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AnimationSet at = new AnimationSet(true);
                final AlphaAnimation at1 = new AlphaAnimation(0, 1f);
                final ScaleAnimation at2 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                at.addAnimation(at1);
                at.addAnimation(at2);
                at.setDuration(500);
                at.setInterpolator(new LinearInterpolator());
                centerView.setVisibility(View.VISIBLE);
                centerView.startAnimation(at);
                AlphaAnimation at3 = new AlphaAnimation(0, 1f);
                at3.setDuration(500);
                fadeView2.setVisibility(View.VISIBLE);
                fadeView2.startAnimation(at3);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation at4 = new AlphaAnimation(0, 1f);
                        at4.setDuration(200);
                        at4.setInterpolator(new LinearInterpolator());
                        bottomView.setVisibility(View.VISIBLE);
                        bottomView.startAnimation(at4);
                        audienceCountView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The idle view returns only when no PK arrived during the intro;
                                // otherwise the PK view stays.
                                introRunning = false;
                                if (pkInfo == null) {
                                    startAnimImage();
                                    idleView.setVisibility(View.VISIBLE);
                                    pkView.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                    }
                }, 1000);
            }
        }, 2800);
    }

    private void showNextPkInvite() {
        if (!isAlive())
            return;
        try {
            // animationRunning lets only one invite dialog be open at a time. Every path that does
            // not leave a dialog on screen must set it back to false, or later invites are never
            // shown.
            if (animationRunning.compareAndSet(false, true)) {
                if (guestList != null && guestList.size() != 0) {
                    // An active PK makes every queued invite stale, so the whole queue is dropped
                    // rather than shown one by one.
                    if (pkInfo != null) {
                        guestList.clear();
                        animationRunning.set(false);
                        return;
                    }
                    final LinkUser link = guestList.remove(0);
                    // Skip invitations that are about to expire
                    if (getSysTms() > link.expireTime - 500) {
                        animationRunning.set(false);
                        showNextPkInvite();
                        return;
                    }
                    final Dialog dialog = new BaseDialog2(liveActivity, false, R.layout.dialog_live_pk_invite);
                    // Both buttons finish through dialog.cancel(), so this listener is the single
                    // place where the gate is released and the next queued invite is shown.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            animationRunning.set(false);
                            showNextPkInvite();
                        }
                    });
                    dialog.findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    roomApi2.replyPkInvite(8, link.uid, 0, 0, 0, link.inviteId);
                                }
                            });
                            dialog.cancel();
                        }
                    });
                    dialog.findViewById(R.id.v_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(null, "请稍候...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MatchInfo vInfo = roomApi2.replyPkInvite(7, link.uid, 0, 0, 0, link.inviteId);
                                        // The reply runs off the main thread; if the room closed
                                        // meanwhile, nothing on screen is touched.
                                        if (!isAlive())
                                            return;
                                        hideLoading();
                                        if (vInfo.isError()) {
                                            return;
                                        }
                                        // After a successful accept the remaining invites and any
                                        // open PK dialog are discarded, because a PK is now
                                        // starting.
                                        if (vInfo.isSuccess()) {
                                            if (countdown != null)
                                                countdown.inviteTime = 0;
                                            guestList.clear();
                                            if (pkDialog != null && pkDialog.isShowing())
                                                pkDialog.cancel();
                                        }
                                        dialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_head), link.avatar);
                    ((TextView) dialog.findViewById(R.id.tv_name)).setText(link.nickname);
                    UserBadgeBinder.bindGender(link.gender, dialog.findViewById(R.id.v_sex));
                    UserBadgeBinder.bindLevel(link.level, dialog.findViewById(R.id.v_level));
                    ((TextView) dialog.findViewById(R.id.tv_content)).setText(link.content);
                    dialog.show();
                } else {
                    animationRunning.set(false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            animationRunning.set(false);
        }
    }

    private void closePkPanel() {
        if (isAlive()) {
            // Official rooms get a toast instead of the PK dialog, but the guide cover is still
            // dismissed below.
            if (roomInfo.isOfficial) {
                ToastUtil.show("官方直播间暂不开放PK功能");
            } else {
                showPkDialog(isCoverShown);
            }
            if (isCoverShown) {
                isCoverShown = false;
                // The guide is marked read when it is dismissed, so it is shown only once.
                NoticeStore.setPkGuideRead();
                coverFooterFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only type 77 is handled; any other type returns without changes.
     */
    private synchronized void handleEffectMessage(final int type, LinkUser link) {
        boolean flag = false;
        if (type == 77) {
            if (link != null) {
                // Only an effect that ends later replaces the stored one, so an older message
                // cannot shorten a longer-running background.
                if (roomInfo.msgBgEffect == null || roomInfo.msgBgEffect.endTime < link.msgBgEffect.endTime) {
                    roomInfo.msgBgEffect = link.msgBgEffect;
                    flag = true;
                }
                if (link.msgBgEffect.duration > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Moves from the right edge of the parent to the left while dropping
                            // from screenHeight/2.8 above its spot to the same distance below,
                            // giving a diagonal sweep.
                            final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                                    Animation.RELATIVE_TO_PARENT, -1.0f,
                                    Animation.ABSOLUTE, -ScreenUtil.screenHeight / 2.8f, Animation.ABSOLUTE, ScreenUtil.screenHeight / 2.8f);
                            translateAnimation.setDuration(1500);
                            translateAnimation.setFillAfter(true);
                            translateAnimation.setInterpolator(new LinearInterpolator());
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    ImageUtil.loadResource(effectImage, R.drawable.ic_live_msg_list_effect_77);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ImageUtil.clearImage(effectImage);
                                    effectImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            effectImage.setVisibility(View.VISIBLE);
                            effectImage.startAnimation(translateAnimation);
                        }
                    }, link.msgBgEffect.duration - 3000);
                }
            } else if (roomInfo.msgBgEffect != null) {
                flag = true;
            }
            if (flag) {
                setMsgBgLevel(type);
                // Reset the message background once the effect has expired
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // endTime is read again when this fires: a newer effect may have pushed it
                        // later, and then the background is kept. The delay adds 5000 ms past the
                        // end; an effect ending in 60000 ms is checked at 65000 ms.
                        if (getSysTms() >= roomInfo.msgBgEffect.endTime)
                            setMsgBgLevel(-1);
                    }
                }, roomInfo.msgBgEffect.endTime - getSysTms() + 5000);
            }
        }
    }
}
