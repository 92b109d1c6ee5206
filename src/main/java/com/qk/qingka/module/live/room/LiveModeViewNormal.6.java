package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.module.live.LiveRankActivity;
import com.qk.qingka.module.live.LiveSignActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.rank.RankAnchorActivity;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import unnamed.LinkUser;
import unnamed.LiveManager;
import unnamed.ProgramItem;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.BaseDialog2;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;

public class LiveModeViewNormal extends LiveModeView {
    private ImageView msgBgView;
    private int msgBgLevel;

    private ImageView animImage;

    private LiveManager roomApi2 = LiveManager.getInstance();

    @Override
    protected void openPendingGift() {
        // A gift panel is opened only while the room is still active, and only if the gift adapter
        // exists.
        if (!isRoomActive()) {
            return;
        }
        if (giftAdapter != null) {
            onClickGift(giftAdapter);
        }
    }

    @Override
    protected void onResumeLive() {
        super.onResumeLive();
        // The animation is restarted on resume to match the stop in onPauseLive; a null drawable
        // means there is nothing to animate.
        AnimationDrawable drawable = (AnimationDrawable) animImage.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reward left by LiveSignActivity is shown as a message from the current user.
        if (messageQueue != null && LiveSignActivity.pendingRewardId > 0L) {
            LinkUser item = new LinkUser();
            item.rewardId = LiveSignActivity.pendingRewardId;
            item.reward = LiveSignActivity.pendingReward;
            item.uid = MyInfo.getUid();
            item.nickname = MyInfo.getProfile().nickname;
            item.head = MyInfo.getProfile().head;
            messageQueue.add(item);
            resetUnread(false);
            // Cleared only after the message is queued, so the reward shows once; if messageQueue
            // is still null it stays pending for a later resume.
            LiveSignActivity.pendingRewardId = 0L;
            LiveSignActivity.pendingReward = null;
        }
    }

    @Override
    protected void onPauseLive() {
        super.onPauseLive();
        // Stopping on pause keeps the frame animation from running while the room is in the
        // background.
        AnimationDrawable drawable = (AnimationDrawable) animImage.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void checkCanClose() {
        // A viewer of a paid room not yet bought must buy before the live timer starts. Creators
        // and free or bought rooms start at once.
        if (!isCreator && roomApi2.price > 0 && !roomApi2.isBought) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingSafely();
                    final Dialog dialog = new BaseDialog2(liveActivity, false, R.layout.dialog_live_price);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // Closing the price dialog leaves the room, because the timer was
                            // never started.
                            closePage(null, false);
                        }
                    });
                    TextView tviel = (TextView) dialog.findViewById(R.id.tv_title);
                    tviel.setText(TextUtils.isEmpty(roomApi2.title) ? "未获取标题" : roomApi2.title);
                    tviel = (TextView) dialog.findViewById(R.id.tv_price);
                    tviel.setText(Integer.toString(roomApi2.price));
                    dialog.findViewById(R.id.v_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            Dialog confirmDialog;
                            // With too little balance the user can only charge or leave, and both
                            // paths close the page. Opening the charge page does not return here.
                            if (MyInfo.gold < roomApi2.price) {
                                confirmDialog = new ConfirmDialog(liveActivity, true, null, "账户余额不足，请前往充值", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closePage(null, false);
                                    }
                                }, "充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(ChargeActivity.class);
                                        closePage(null, false);
                                    }
                                }, true);
                            } else {
                                confirmDialog = new ConfirmDialog(liveActivity, true, null, "确认购买本场付费直播", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closePage(null, false);
                                    }
                                }, "购买", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The timer starts only after the user confirms buying.
                                        // Cancelling either dialog closes the page.
                                        showLoading(null, "连接中...", false);
                                        startLiveTimer();
                                    }
                                }, true);

                            }
                            confirmDialog.show();
                        }
                    });

                    dialog.show();
                }
            });
            return;
        }
        startLiveTimer();

    }


    public void isExitAsEnd() {

        showLoading(null, null, false);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {

                final List<ProgramItem> data = roomApi2.getPrograms();//获取节目列表
                // The page may have closed while the list loaded on the worker thread, so nothing
                // more is shown and loading is left as it is.
                if (!isRoomActive())
                    return;
                dismissLoadingSafely();
                // A null list ends the flow silently after loading is dismissed, while an empty
                // list shows a toast.
                if (data == null)
                    return;
                try {
                    final int size = data.size();
                    if (size == 0) {
                        ToastUtil.show("暂无节目单");
                        return;
                    }
                    // Views are built on the UI thread and capture size and data from this worker.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Dialog dialog = new BaseDialog2(liveActivity, true, R.layout.dialog_live_qk_program);
                                LinearLayout listView = (LinearLayout) dialog.findViewById(R.id.v_list);
                                for (int i = 0; i < size; i++) {
                                    final ProgramItem item = data.get(i);
                                    View view = View.inflate(liveActivity, R.layout.item_live_qk_program, null);
                                    ImageUtil.loadRoundedWithPosition((SimpleDraweeView) view.findViewById(R.id.iv_head), item.head, ScreenUtil.dp2px(4), 3);
                                    ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
                                    // The first entry gets no time and keeps its state label as
                                    // laid out. Later entries show a start time, and their state
                                    // text appears only for liveType 5 or 1.
                                    if (i > 0) {
                                        TextView tvState = (TextView) view.findViewById(R.id.tv_state);
                                        if (roomInfo.liveType == 5 || roomInfo.liveType == 1) {
                                            tvState.setText(item.inRoom ? "在直播间" : "不在直播间");
                                            tvState.setBackgroundResource(0);
                                        } else {// hide for other types
                                            tvState.setVisibility(View.GONE);
                                        }
                                        Date date = new Date(item.startTime);
                                        Calendar time = Calendar.getInstance();
                                        time.setTime(date);
                                        int day = time.get(Calendar.DAY_OF_MONTH);
                                        int hour = time.get(Calendar.HOUR_OF_DAY);
                                        int minute = time.get(Calendar.MINUTE);
                                        // Only the day of month is compared with server time, so
                                        // any other day reads as "明天". For example, a start at
                                        // 9:05 on another day shows "明天09:05", with hour and
                                        // minute padded to two digits.
                                        int today = TimeFormatter.getDay(MiscUtils.getServerTime());
                                        ((TextView) view.findViewById(R.id.tv_time)).setText((today == day ? "今天" : "明天") + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                                    } else {
                                        view.findViewById(R.id.tv_time).setVisibility(View.GONE);
                                    }
                                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
                                    // Invites are offered only in liveType 5, and never for the
                                    // user's own entry.
                                    if (roomInfo.liveType == 5 && item.uid != MyInfo.getUid()) {
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ConfirmDialog confirmDialog = new ConfirmDialog(liveActivity, true, null, buildNameText("是否邀请", item.name, "进入直播间？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在发送邀请...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.invite(roomId, item.uid, 2)) {
                                                                    ToastUtil.show("已邀请");
                                                                }
                                                                // Loading is dismissed whether or not the invite
                                                                // succeeds; only success shows a toast.
                                                                dismissLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true);
                                                confirmDialog.show();
                                            }
                                        });
                                    }
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.topMargin = ScreenUtil.dp2px(10);
                                    listView.addView(view, lp);
                                }
                                dialog.show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    public void openAnchorRank() {
        if (!isRoomActive())
            return;
        openIntent(new Intent(liveActivity, RankAnchorActivity.class).putExtra("live", true));
    }

    public void openRoomRank() {
        if (!isRoomActive())
            return;
        // An empty week rank shows a toast while living, and otherwise opens the gift panel for
        // the anchor instead of the rank page.
        if (roomInfo.weekRankList == null || roomInfo.weekRankList.size() == 0) {// 排行榜为空
            if (isLiving) {
                ToastUtil.show("周榜还没有人");
            } else {
                refreshGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
            }
            return;
        }
        // The event is logged only when the rank page really opens.
        EventLogger.logEvent("click_livehouse_rank");
        openActivity(LiveRankActivity.class);
    }

    @Override
    public void setMsgBgLevel(int bgLevel) {
        if (bgLevel != msgBgLevel) {
            // the level 77 background is not replaced by another positive level
            if (bgLevel > 0 && msgBgLevel == 77) {
                return;
            }
            // -1 falls back to the effect background if the effect is running
            if (bgLevel == -1) {
                if (effectPlayer != null && effectPlayer.isPlaying) {
                    msgBgLevel = 25000;
                } else {
                    msgBgLevel = 0;
                }
            } else {
                msgBgLevel = bgLevel;
            }
            // Any level other than 77, 25000 or 0 is stored and passed to the adapter but leaves
            // the background view as it was.
            switch (msgBgLevel) {
                case 77:
                    ImageUtil.loadResource(msgBgView, R.drawable.bg_live_msg_list_77);
                    msgBgView.setVisibility(View.VISIBLE);
                    msgBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 25000:
                    ImageUtil.loadResource(msgBgView, R.drawable.ic_live_active_25_msg_bg);
                    msgBgView.setVisibility(View.VISIBLE);
                    msgBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 0:
                    ImageUtil.clearImage(msgBgView);
                    msgBgView.setVisibility(View.GONE);
                    break;
            }
            // The adapter gets the resolved level, so -1 never reaches it; after -1 it sees 25000
            // or 0.
            messageAdapter.setBgLevel(msgBgLevel);
        }
    }
}
