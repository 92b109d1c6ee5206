package com.qk.qingka.module.live.room;

import android.text.TextUtils;
import unnamed.ProfileDataManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import unnamed.LiveRoomInfo;
import unnamed.LiveMessage;
import unnamed.AudioChannel;
import unnamed.PkInvite;
import unnamed.PkInfo;
import unnamed.LiveTip;
import unnamed.ConfirmDialog;
import unnamed.DebugConfig;
import unnamed.LiveManager;
import unnamed.Logger;
import unnamed.MicrophoneUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MyInfo;

/**
 * The normal live mode view. It routes room messages into roomInfo and the UI, and it tracks the
 * mic channel lists, the current notice and PK invite state.
 */
public class LiveModeViewNormal extends LiveModeView {
    private LiveManager roomApi2 = LiveManager.getInstance();

    /**
     * Queue of PK invite messages not yet shown. It stays null until the first invite arrives.
     */
    private List<LiveMessage> guestList;//PK邀请列表
    private TextView callApplyCountText;//上麦申请人数
    private TextView anchorRankText;//主播人气值排名

    private List<AudioChannel> normalMicList;
    private List<AudioChannel> guestMicList;
    private List<AudioChannel> assistantMicList;

    //PK相关变量
    private PkInfo pkInfo;//当前PK信息
    /**
     * A deadline above 0 means an invite sent by this user is still waiting for an answer. 0 means
     * stopped.
     */
    private PkInvite countdown;//PK邀请倒计时

    private String currentNoticeText;
    private int currentNoticeType, currentNoticeRepeats;

    /**
     * 按消息类型分段处理：1-5 为麦位消息，21-30 与 2001-3000 为房间消息，31-1000 为针对当前用户的消息
     */
    @Override
    public void onReceive(LiveMessage event) {
        // Events arriving after the view became inactive are dropped without any side effect.
        if (!isActive()) {
            return;
        }
        // Any exception while dispatching is printed and the event is lost. Later events are still
        // handled.
        try {
            if (event.type >= 1 && event.type <= 5) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Every UI runnable catches its own exceptions, so one bad event cannot
                        // break the UI thread.
                        try {
                            //自己的消息：同步身份与麦位设置
                            if (event.uid == MyInfo.getUid() && event.type <= 3) {
                                // A stored user level of 5 is kept as it is. Every other level is
                                // replaced by the one in the event.
                                if (roomInfo.userLevel != 5) {
                                    roomInfo.userLevel = event.userLevel;
                                }
                                MyInfo.role = event.role;
                                roomInfo.musicId = event.musicId;
                                roomInfo.musicName = event.musicName;
                                // Only non-negative limits overwrite the stored ones. A negative
                                // micLimit or linkLimit leaves the current value in place.
                                if (event.micLimit >= 0) {
                                    roomInfo.micLimit = event.micLimit;
                                }
                                if (event.linkLimit >= 0) {
                                    roomInfo.linkLimit = event.linkLimit;
                                }
                                applyMicState(event.micOpen);
                            }
                            if (event.effect != null) {
                                handleEffectMessage(event.effect.type, event);
                            }
                            effectPlayer.play(event.animation, true);
                            if (!event.silent) {
                                addMessage(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (event.type >= 21 && event.type <= 30 || event.type >= 2001 && event.type <= 3000) {
                switch (event.type) {
                    case 21://添加音频通道
                        switch (event.audioType) {
                            case 1:
                            case 5:
                            case 6: {
                                AudioChannel channel = new AudioChannel();
                                channel.channelId = event.channelId;
                                channel.text = event.text;
                                channel.repeat = event.repeat;
                                channel.mode = event.mode;
                                List<AudioChannel> list;
                                switch (event.audioType) {
                                    case 1:
                                        list = normalMicList;
                                        break;
                                    case 5:
                                        list = assistantMicList;
                                        break;
                                    case 6:
                                        list = guestMicList;
                                        break;
                                    // Unreachable, because the enclosing case admits only 1, 5 and
                                    // 6. Like any return here, it would leave onReceive without
                                    // the refresh below.
                                    default:
                                        return;
                                }
                                list.add(channel);
                                break;
                            }
                            case 2:
                                currentNoticeText = event.text;
                                currentNoticeType = event.mode;
                                currentNoticeRepeats = event.repeat;
                                break;
                            case 3:
                            case 4:
                                roomInfo.attachUrl = event.text;
                                break;
                            // Unknown audio types leave onReceive at once, so no channel refresh
                            // is posted.
                            default:
                                return;
                        }
                        // This refresh is posted for every handled audio type, including the
                        // notice text (2) and the attach URL (3, 4), not only for new channels.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshAudioChannels();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 22://更新嘉宾列表
                        roomInfo.guests = event.guests;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateSeats();
                                    updateCallButton();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 23://房间关闭
                        // The close reason is recorded only for debug builds, the room creator or
                        // user level 1. Every user exits the room either way.
                        if (DebugConfig.isDebug || isCreator || roomInfo.userLevel == 1) {
                            liveReason = event.text;
                        }
                        exitRoom("房间已关闭", true);
                        Logger.log(simpleName, "exit : 8");
                        break;
                    case 24:
                        roomInfo.visitorCount = event.count;
                        refreshUserCount();
                        break;
                    case 25:
                        roomInfo.gifts = event.gifts;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateGiftPanel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 26:
                        roomInfo.title = event.text;
                        refreshTitle();
                        break;
                    case 27:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showTip(new LiveTip(event.tipType, event.tipText, event.tipExtra, event.uid,
                                            event.nickname, event.avatar));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 28://进场消息
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showEntry(event);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The entry animation has its own try, so it still plays if
                                // showEntry throws.
                                try {
                                    effectPlayer.play(event.animation, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 29:
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                final int liveLevel = ProfileDataManager.getInstance().getLevel(event.uid);
                                // The level lookup runs off the UI thread and may take a while, so
                                // activity is checked again afterwards. The room may have been
                                // left in the meantime, and then none of the anchor fields are
                                // written.
                                if (!isActive()) {
                                    return;
                                }
                                try {
                                    roomInfo.anchorLevel = liveLevel;
                                    roomInfo.title = event.text;
                                    roomInfo.anchorUid = event.uid;
                                    roomInfo.anchorAccount = event.account;
                                    // The anchor is bound for the microphone only when this client
                                    // is not itself live.
                                    if (!isLiving) {
                                        MicrophoneUtil.bindAnchor(event.uid, event.account);
                                    }
                                    roomInfo.anchorName = event.nickname;
                                    roomInfo.anchorAvatar = event.avatar;
                                    roomInfo.cover = event.cover;
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                refreshTitle();
                                                refreshAnchorInfo();
                                                // A new anchor starts with no guests, no pending
                                                // link request of this user and a zero apply count.
                                                // The seat and call-button views are redrawn only
                                                // after these are cleared.
                                                roomInfo.guests = new ArrayList<>();
                                                updateSeats();
                                                isApplyingLink = false;
                                                roomInfo.linkApplyCount = 0;
                                                updateCallButton();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // 继续更新人气榜
                    case 30://人气榜
                        // Type 29 has no break, so it falls through to here and also sets the rank
                        // from the same event. A reordering of these cases, or a break added after
                        // 29, would stop an anchor switch from refreshing the rank label.
                        roomInfo.rank = event.rank;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (roomInfo.rank > 0) {
                                        // Ranks below 10 get a leading zero, e.g. rank 7 shows
                                        // "07" and rank 12 shows "12". A rank of 0 or less hides
                                        // the label.
                                        anchorRankText.setText("人气榜: " + ((roomInfo.rank < 10) ? ("0" + roomInfo.rank) : roomInfo.rank));
                                        anchorRankText.setVisibility(View.VISIBLE);
                                    } else {
                                        anchorRankText.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2001://消息接收
                        // Chat messages sent by the current user are not queued, so they do not
                        // raise the unread count.
                        if (event.uid != MyInfo.getUid()) {
                            messageQueue.add(event);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resetUnread(false);
                                }
                            });
                        }
                        break;
                    case 2002://心愿
                        roomInfo.wish = event.wish;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshWish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2003://进入主播PK
                        if (event.pkInfo != null) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showPk(event.pkInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        return;
                }
            } else if (event.type >= 31 && event.type <= 1000) {
                switch (event.type) {
                    case 31://禁言
                        // Only the end of the mute is stored. No UI is refreshed here.
                        silencedUntil = event.silenceTime;
                        break;
                    case 32://被踢出房间
                        exitRoom("你已被踢出房间", false);
                        Logger.log(simpleName, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the accept button has a listener. Refusing just closes
                                    // the dialog and sends no request.
                                    new ConfirmDialog(liveActivity, true, null, "主播邀请你参与热线", "拒绝", "同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {//同意
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        roomApi2.requestLink(roomInfo.anchorUid, 3, 0, null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }, true).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 34:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(liveActivity, false, "通知", event.text, "确定").show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 35:
                        roomInfo.userLevel = event.userLevel;
                        break;
                    case 36:
                        MyInfo.role = event.role;
                        break;
                    case 37:
                        roomInfo.linkApplyCount = event.count;
                        // The apply count is stored every time, but the label is only updated
                        // while this client is live.
                        if (isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callApplyCountText.setText(roomInfo.linkApplyCount + "人");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 38:
                        // The prompt appears only while the mic is on. Confirming it turns the
                        // anchor mic off.
                        if (isMicOn) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new ConfirmDialog(liveActivity, false, null, "已打开PC端直播，请关闭麦克风", "关闭麦克风", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setAnchorMic(false);
                                            }
                                        }, true).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 39:
                        roomInfo.musicId = event.musicId;
                        roomInfo.musicName = event.musicName;
                        break;
                    case 40://进场消息
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showEntry(event);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The entry animation has its own try, so it still plays if
                                // showEntry throws.
                                try {
                                    effectPlayer.play(event.animation, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 41://上麦邀请
                        // A room creator who is not live accepts the invite automatically with
                        // request code 8 and sees no dialog. Users who are already live ignore the
                        // invite.
                        if (!isLiving && isCreator) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        roomApi2.requestLink(roomId, 8, 0, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (!isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An empty nickname falls back to the platform admin
                                        // wording.
                                        String owner = TextUtils.isEmpty(event.nickname) ? "官方直播间管理员" : event.nickname;
                                        new ConfirmDialog(liveActivity, false, null, owner + "诚邀您上麦直播", "拒绝", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Refusal is sent as request code 9 and acceptance
                                                        // as code 8. Both go to the room named in the event,
                                                        // not to the current roomId.
                                                        roomApi2.requestLink(event.roomId, 9, 0, null);
                                                    }
                                                });
                                            }
                                        }, "同意", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi2.requestLink(event.roomId, 8, 0, null);
                                                    }
                                                });
                                            }
                                        }, true).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 43://PK邀请
                        // Incoming PK invites are dropped entirely while a PK is active. Otherwise
                        // they are queued, and showNextPkInvite picks from the queue on the UI
                        // thread.
                        if (pkInfo != null) {
                            return;
                        }
                        // The invite queue is created on the first invite.
                        if (guestList == null) {
                            guestList = new ArrayList<>();
                        }
                        guestList.add(event);
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                showNextPkInvite();
                            }
                        });
                        break;
                    case 44:
                    case 45:
                        // The refusal or timeout (44/45) counts only when no PK is running and it
                        // names the target of the pending invite countdown. Zeroing the deadline
                        // makes a second 44/45 for the same invite show no further dialog.
                        if (pkInfo == null && countdown != null && countdown.targetId == event.pkTargetId && countdown.deadline > 0L) {
                            countdown.deadline = 0L;//停止发起邀请倒计时
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    new ConfirmDialog(liveActivity, true, null, "对方未接受你发起的PK", "确定").show();
                                }
                            });
                        }
                        break;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the view state from a saved room after a reconnect.
     */
    @Override
    protected void restoreLive(LiveRoomInfo oldInfo) {
        // The mic state is applied from the old info before roomInfo is replaced. The posted UI
        // work runs after the swap, so it reads the restored info and its gift map.
        applyMicState(oldInfo.micOpen);
        this.roomInfo = oldInfo;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                updateLiveState(true);
                giftMap = roomInfo.giftMap;
                // An open gift box dialog is closed and the gift panel is rebuilt from index 0 for
                // the restored anchor.
                if (boxDialog != null && boxDialog.isShowing()) {
                    boxDialog.cancel();
                    refreshGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
                }
                Logger.log(simpleName, "onRecoverLive sucess");
            }
        });
    }
}
