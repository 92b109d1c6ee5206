package com.qk.qingka.module.live.room;
import android.content.DialogInterface;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.module.blackcard.BlackcardCenterActivity;
import unnamed.ConfirmDialog;
import unnamed.HotlineItem;
import unnamed.BaseDialog2;
import unnamed.LiveManager;
import unnamed.OrderLauncher;
import unnamed.ReasonCallback;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserBadgeBinder;
import unnamed.UserSession;
import unnamed.MyInfo;
import com.qk.qingka.main.account.MyInfo;

/**
 * User action dialog for the normal live mode. It picks the actions (gag, kick, block, manager,
 * mute, invite, follow, @ mention, profile) from the viewer's role, the target's role, mic state
 * and room mode.
 */
public class LiveModeViewNormal extends LiveModeView {
    /**
     * Shared room-management instance used by every action in the dialog.
     */
    private LiveManager roomApi2 = LiveManager.getInstance();//房间接口

    /**
     * The method lock only covers the checks and the hand-off to the worker thread; the fetch and
     * all dialog setup run later, outside the lock. Two quick taps can therefore still fill the
     * one shared dialog twice, and the last fill wins.
     */
    @Override
    protected synchronized void showUserDialog(final long userId, final int modeFlag) {
        if(!isAlive()) {
            return;
        }
        // A userId of 0 or the current user's own uid opens nothing.
        if(userId == 0 || userId == MyInfo.getUid()) {//过滤无效操作
            return;
        }
        // Mode flags 1 and 5 are honoured only when the room itself is in mode 1 or 5. Otherwise
        // the request is dropped.
        if((modeFlag == 1 || modeFlag == 5) && roomInfo.mode != 1 && roomInfo.mode != 5) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The hotline lookup runs on the worker thread, and the activity may close while
                // it runs. That is why isAlive is checked again before any UI work.
                final HotlineItem item = ProfileDataManager.getInstance().getHotline(roomId, userId);
                if (!isAlive()) {
                    return;
                }
                // When the lookup returns null, no dialog is shown and the user gets no message.
                if (item != null) {
                    if(userId != userId) {
                        return;
                    }
                    //判断主播
                    final boolean isAnchor = isAnchor(userId);
                    runOnMain(new Runnable() {
                        public void run() {
                            try {
                                //获取对话框
                                if (liveDialog == null) {
                                    // The dialog is built once and reused for every user. Each
                                    // optional view below must therefore be set to VISIBLE or GONE
                                    // on every path. A branch that only shows a view would leave
                                    // it showing for the next user opened.
                                    liveDialog = new BaseDialog2(liveActivity, true, R.layout.dialog_live_user);
                                    liveDialog.setOptions(false, false);
                                    // Only cancel clears the medal image, not dismiss. The success
                                    // paths below call liveDialog.cancel(), not dismiss(), so this
                                    // listener runs after them too.
                                    liveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            ImageView iv_medal = (ImageView) liveDialog.findViewById(R.id.iv_medal);
                                            ImageUtil.clearImage(iv_medal);
                                        }
                                    });
                                }
                                // Both branches set the background and the medal, because the
                                // reused dialog may still show the previous user's black-card
                                // look.
                                if (item.isBlackcard) {
                                    liveDialog.findViewById(R.id.v_bg).setBackgroundResource(R.drawable.bg_live_action_blackcard);
                                    ImageView iv_medal = (ImageView) liveDialog.findViewById(R.id.iv_medal);
                                    iv_medal.setImageResource(R.drawable.anim_live_medal_100);
                                    iv_medal.setVisibility(View.VISIBLE);
                                    // The cast assumes the medal resource inflates to an
                                    // AnimationDrawable. If it does not, the error is printed and
                                    // the dialog still opens, only without the animation.
                                    try {
                                        ((AnimationDrawable) iv_medal.getDrawable()).start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    liveDialog.findViewById(R.id.v_bg).setBackgroundColor(0xFFFFFFFF);
                                    liveDialog.findViewById(R.id.iv_medal).setVisibility(View.GONE);
                                }
                                //显示头像资料
                                SimpleDraweeView iv_head = (SimpleDraweeView) liveDialog.findViewById(R.id.iv_head);
                                ImageUtil.loadSimple(iv_head, item.avatarUrl);
                                iv_head.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProfile(userId, item.nickname);
                                    }
                                });
                                ProfileDataManager.getInstance().bindLongClickInfo(liveActivity, iv_head, userId, item.nickname);
                                ((TextView) liveDialog.findViewById(R.id.tv_name)).setText(item.nickname);
                                UserBadgeBinder.bindSex(item.sex, liveDialog.findViewById(R.id.v_sex));
                                UserBadgeBinder.bindLevel(item.level, liveDialog.findViewById(R.id.v_level));
                                //判断是否在麦上
                                boolean isOnMic = isOnMic(userId);
                                //禁言设置
                                if (!isOnMic && (((isCreator || roomInfo.mode == 1) && !isAnchor && item.role != 1 && item.role != 5)
                                        || (roomInfo.mode == 3 && item.role == 4))) {
                                    TextView tv_gag = (TextView) liveDialog.findViewById(R.id.tv_gag);
                                    tv_gag.setVisibility(View.VISIBLE);
                                    // flag true means the button gags, false means it lifts a gag.
                                    // Viewers who are neither creator nor in mode 1 always get
                                    // flag true, so they never see "解除禁言". Example: mode 3, not
                                    // creator, target already gagged gives flag true, and the
                                    // button reads "禁言".
                                    final boolean flag = !item.isGagged || ((!isCreator && roomInfo.mode != 1)) ? true : false;
                                    tv_gag.setText(flag ? "禁言" : "解除禁言");
                                    tv_gag.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (flag) {
                                                // Black-card targets cannot be gagged outside modes
                                                // 1 and 5. Instead, a prompt offers to open the
                                                // black-card centre.
                                                if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                    new ConfirmDialog(liveActivity, true, "黑卡用户无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openActivity(BlackcardCenterActivity.class);
                                                        }
                                                    }, true).show();
                                                    return;
                                                }
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "禁言？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Mode 1 goes through a reason picker and
                                                        // UserSession.moderate, then returns. The creator
                                                        // and non-creator branches below are never reached
                                                        // in that mode.
                                                        if(roomInfo.mode == 1) {
                                                            OrderLauncher.showReasonDialog(liveActivity, "禁言", new ReasonCallback() {
                                                                @Override
                                                                public void onSelected(final String reason, int index) {
                                                                    showLoading(null, "正在禁言...", false);
                                                                    ThreadPoolUtil.execute(new Runnable() {
                                                                        public void run() {
                                                                            if(UserSession.getInstance().moderate(userId, 1, 1, reason, 0, 0)) {
                                                                                runOnMain(new Runnable() {
                                                                                    public void run() {
                                                                                        dismissLoadingSafely();
                                                                                        liveDialog.cancel();
                                                                                        ToastUtil.show("禁言成功");
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                hideLoadingSafely();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }).show();
                                                            return;
                                                        }
                                                        // The creator gags through manageUser, anyone else
                                                        // through manageRole. Unlike the unmute, kick and
                                                        // block paths, this path does not call showLoading
                                                        // first.
                                                        ThreadPoolUtil.execute(isCreator ? new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageUser(userId, 10, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            runOnMain(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    dismissLoadingSafely();
                                                                                    liveDialog.cancel();
                                                                                    ToastUtil.show("禁言成功");
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        } : new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageRole(userId, 1)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("禁言成功");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }

                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            } else {
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "解除禁言？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在解除禁言...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            public void run() {
                                                                // Both success branches return. hideLoadingSafely at
                                                                // the end is reached only when the call for the
                                                                // current mode fails.
                                                                if(roomInfo.mode == 1) {
                                                                    if(UserSession.getInstance().moderate(userId, 1, 2, null, 0, 0)) {
                                                                        runOnMain(new Runnable() {
                                                                            public void run() {
                                                                                dismissLoadingSafely();
                                                                                liveDialog.cancel();
                                                                                ToastUtil.show("已解除禁言");
                                                                            }
                                                                        });
                                                                        return;
                                                                    }
                                                                } else if (roomApi2.manageUser(userId, 11, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已解除禁言");
                                                                        }
                                                                    });
                                                                    return;
                                                                }
                                                                hideLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        }
                                    });
                                } else {
                                    liveDialog.findViewById(R.id.tv_gag).setVisibility(View.GONE);
                                }
                                //处理踢出
                                if (!isOnMic && (isCreator || roomInfo.mode == 1) && !isAnchor && item.role != 1 && item.role != 5) {
                                    View v_exit = liveDialog.findViewById(R.id.v_exit);
                                    v_exit.setVisibility(View.VISIBLE);
                                    v_exit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The same black-card rule as for gagging: outside
                                            // modes 1 and 5 a kick is refused with a prompt.
                                            if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                new ConfirmDialog(liveActivity, true, "黑卡会员无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        openActivity(BlackcardCenterActivity.class);
                                                    }
                                                }, true).show();
                                                return;
                                            }
                                            new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "踢出？踢出后此用户本场将无法加入到直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在踢出...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The creator kicks through manageUser. Others kick
                                                            // through manageRoomUserEx, which also takes roomId.
                                                            if (isCreator) {
                                                                if (roomApi2.manageUser(userId, 7, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已踢出");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            } else {
                                                                if (roomApi2.manageRoomUserEx(roomId, userId, 13, 0, null, 0, 0, 0, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已踢出");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }, true).show();
                                        }
                                    });
                                } else {
                                    liveDialog.findViewById(R.id.v_exit).setVisibility(View.GONE);
                                }
                                if (isCreator) {
                                    //拉黑显示
                                    if (!isOnMic && !isAnchor && item.role != 1) {
                                        View v_black = liveDialog.findViewById(R.id.v_black);
                                        v_black.setVisibility(View.VISIBLE);
                                        v_black.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The black-card rule applies to blocking as well.
                                                // It is only reached by the creator, since this
                                                // block is inside the isCreator branch.
                                                if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                    new ConfirmDialog(liveActivity, true, "黑卡会员无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openActivity(BlackcardCenterActivity.class);
                                                        }
                                                    }, true).show();
                                                    return;
                                                }
                                                // Blocking also kicks, as the confirm text says, and
                                                // the user cannot rejoin this creator's live.
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "拉黑并踢出？操作成功后此用户无法再加入你的直播"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在踢出...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageUser(userId, 8, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已拉黑");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        });
                                    } else {
                                        liveDialog.findViewById(R.id.v_black).setVisibility(View.GONE);
                                    }
                                    final TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                    // Role 3 gets "取消管理员" and every other role gets "设置管理员". The
                                    // label is set again on each show and after each successful
                                    // toggle.
                                    tv_manager.setText(item.role == 3 ? "取消管理员" : "设置管理员");
                                    tv_manager.setVisibility(View.VISIBLE);
                                    tv_manager.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The action is read from item.role at click time, not
                                            // from the label. After a success, item.role is set to
                                            // 3 or 4, so the next click on the same open dialog
                                            // does the opposite action without a refetch.
                                            final boolean flag = item.role != 3;
                                            showLoading(null, "正在操作...", false);
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On failure only the loading indicator is hidden.
                                                    // item.role and the label stay as they were.
                                                    if (roomApi2.manageUser(userId, flag ? 5 : 6, null, 0)) {
                                                        runOnMain(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingSafely();
                                                                if (flag) {
                                                                    item.role = 3;
                                                                    tv_manager.setText("取消管理员");
                                                                } else {
                                                                    item.role = 4;
                                                                    tv_manager.setText("设置管理员");
                                                                }
                                                                ToastUtil.show("操作成功");
                                                            }
                                                        });
                                                    } else {
                                                        hideLoadingSafely();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // For non-creators, block and manager are hidden. The invite
                                    // block below may show tv_manager again.
                                    liveDialog.findViewById(R.id.v_black).setVisibility(View.GONE);
                                    TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                    tv_manager.setVisibility(View.GONE);
                                }
                                // Mute controls exist only while living. Both views are hidden
                                // otherwise, and for role 1 and role 5 targets.
                                if (isLiving) {
                                    //处理邀请接档
                                    if (roomInfo.inviteEnabled && !isCreator) {
                                        TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                        tv_manager.setText("邀请接档");
                                        tv_manager.setVisibility(View.VISIBLE);
                                        tv_manager.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否邀请", item.nickname, "上麦直播"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在邀请...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The loading indicator is dismissed whether or not
                                                                // the invite succeeds. Only a success shows "已邀请".
                                                                if (roomApi2.manageRoomUser(roomId, userId, 1)) {
                                                                    ToastUtil.show("已邀请");
                                                                }
                                                                dismissLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        });
                                    }
                                    if (isOnMic) {
                                        if (item.role != 1 && item.role != 5) {
                                            //禁麦显示
                                            final View v_mute_on = liveDialog.findViewById(R.id.v_mute_on);
                                            final View v_mute_off = liveDialog.findViewById(R.id.v_mute_off);
                                            // The mic list is the source for the mute state. If no
                                            // entry matches item.uid, or micUsers is null,
                                            // item.isMuted keeps the value from the fetched item.
                                            if (roomInfo.micUsers != null) {
                                                for (HotlineItem hotlineItem : roomInfo.micUsers) {
                                                    if (item.uid == hotlineItem.uid) {
                                                        //取麦上列表中的静音状态
                                                        item.isMuted = hotlineItem.isMuted;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Exactly one of the two mute views is visible at a
                                            // time. Each success handler below swaps them to keep
                                            // that true.
                                            v_mute_on.setVisibility(item.isMuted ? View.VISIBLE : View.GONE);
                                            v_mute_off.setVisibility(item.isMuted ? View.GONE : View.VISIBLE);
                                            v_mute_on.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在操作...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 4, null, 0)) {
                                                                // item.isMuted is written on the worker thread
                                                                // before the main-thread post, so it is already
                                                                // updated when the views swap.
                                                                item.isMuted = false;
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        v_mute_on.setVisibility(View.GONE);
                                                                        v_mute_off.setVisibility(View.VISIBLE);
                                                                        ToastUtil.show("已开启此嘉宾声音");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            v_mute_off.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在操作...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 3, null, 0)) {
                                                                item.isMuted = true;
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        v_mute_off.setVisibility(View.GONE);
                                                                        v_mute_on.setVisibility(View.VISIBLE);
                                                                        ToastUtil.show("已关闭此嘉宾声音");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                            liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                        }
                                    } else {
                                        liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                        liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                    }
                                } else {
                                    liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                    liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                }
                                //处理关注 邀请进房
                                final TextView tv_follow = (TextView) liveDialog.findViewById(R.id.tv_follow);
                                // In mode 5 the follow button becomes a room invite through
                                // manageRoomUser. Its text colour and enabled state are not set on
                                // this path.
                                if (roomInfo.mode == 5) {
                                    tv_follow.setText("邀请进房间");
                                    tv_follow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading(null, "正在发送邀请...", false);
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (roomApi2.manageRoomUser(roomId, userId, 2)) {
                                                        ToastUtil.show("已邀请");
                                                    }
                                                    dismissLoadingSafely();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    //关注处理
                                    if (item.followState > 1) {
                                        tv_follow.setText("已关注");
                                        tv_follow.setTextColor(0xFF999999);
                                        tv_follow.setEnabled(false);
                                    } else {
                                        tv_follow.setText("关注TA");
                                        tv_follow.setTextColor(0xFF000000);
                                        tv_follow.setEnabled(true);
                                        tv_follow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TaskUtil.follow(liveActivity, userId, true, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The follow callback can arrive after the activity
                                                        // has closed, so it checks again before touching any
                                                        // view.
                                                        if (!isAlive()) {
                                                            return;
                                                        }
                                                        try {
                                                            // Example: if isMutual is true, followState becomes
                                                            // 3, the button is disabled, and later opens take
                                                            // the followed branch above.
                                                            item.followState = UserSession.getInstance().isMutual ? 3 : 2;
                                                            tv_follow.setText("已关注");
                                                            tv_follow.setTextColor(0xFF999999);
                                                            tv_follow.setEnabled(false);
                                                            // Following the anchor from here must also update
                                                            // the room's own follow state and disable the
                                                            // separate anchor follow control. Otherwise the two
                                                            // disagree.
                                                            if (isAnchor(userId)) {
                                                                roomInfo.followState = item.followState;
                                                                followAnchorView.setEnabled(false);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, null);
                                            }
                                        });
                                    }
                                }
                                // Example: for nickname "Ann" the chat box gets "@Ann " with the
                                // cursor at the end, and the dialog closes before the chat input
                                // opens.
                                liveDialog.findViewById(R.id.v_at).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        liveDialog.cancel();
                                        chatEditText.setText("@" + item.nickname + " ");
                                        chatEditText.setSelection(chatEditText.length());
                                        showChatInput();
                                    }
                                });
                                // The profile row and the avatar tap both open the same profile.
                                liveDialog.findViewById(R.id.v_profile).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProfile(userId, item.nickname);
                                    }
                                });
                                // In mode 5 the anchor gets a "请离直播" action and everyone else an
                                // invite. The anchor request passes the current user's uid, not
                                // the target's.
                                if (roomInfo.mode == 5) {
                                    TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                    tv_call.setVisibility(View.VISIBLE);
                                    tv_call.setText(isAnchor ? "请离直播" : "邀请直播");
                                    tv_call.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfirmDialog dialog = !isAnchor ? new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否邀请", item.nickname, "上麦直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在邀请...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageRoomUser(roomId, userId, 1)) {
                                                                ToastUtil.show("已邀请");
                                                            }
                                                            dismissLoadingSafely();
                                                        }
                                                    });
                                                }
                                            }, true) : new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否请离", item.nickname, "并由自己直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在请离...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The current user's uid is passed here, so the
                                                            // request is about taking the mic oneself rather
                                                            // than acting on the target directly.
                                                            if (roomApi2.manageRoomUser(roomId, MyInfo.getUid(), 1)) {
                                                                liveDialog.cancel();
                                                            }
                                                            dismissLoadingSafely();
                                                        }
                                                    });
                                                }
                                            }, true);
                                            dialog.show();
                                        }
                                    });
                                } else {
                                    //处理现有嘉宾
                                    if ((isLiving || roomInfo.mode == 1) && item.role != 1 && item.role != 5) {
                                        if (isOnMic) {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.VISIBLE);
                                            final TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                            tv_call.setVisibility(View.VISIBLE);
                                            tv_call.setText("请离热线");
                                            tv_call.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // In mode 1 removal from the hotline is confirmed
                                                    // first and goes through manageRoomUserEx. Other
                                                    // modes remove at once through manageUser with no
                                                    // confirmation.
                                                    if (roomInfo.mode == 1) {
                                                        ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "请离热线"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                showLoading(null, "正在请离...", false);
                                                                ThreadPoolUtil.execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (roomApi2.manageRoomUserEx(roomId, userId, 12, 0, null, 0, 0, 0, 0)) {
                                                                            runOnMain(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    dismissLoadingSafely();
                                                                                    liveDialog.cancel();
                                                                                    ToastUtil.show("已请离");
                                                                                }
                                                                            });
                                                                        } else {
                                                                            hideLoadingSafely();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }, true);
                                                        dialog.show();
                                                        return;
                                                    }
                                                    showLoading(null, "正在请离...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 2, null, 0)) {
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        liveDialog.cancel();
                                                                        ToastUtil.show("已请离");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else if (isLiving) {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.VISIBLE);
                                            final TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                            tv_call.setVisibility(View.VISIBLE);
                                            tv_call.setText("邀请热线");
                                            tv_call.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在发送邀请...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 1, null, 0)) {
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        liveDialog.cancel();
                                                                        ToastUtil.show("已发送邀请");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.GONE);
                                            liveDialog.findViewById(R.id.tv_call).setVisibility(View.GONE);
                                        }
                                    } else {
                                        liveDialog.findViewById(R.id.v_call_line).setVisibility(View.GONE);
                                        liveDialog.findViewById(R.id.tv_call).setVisibility(View.GONE);
                                    }
                                }
                                // Shown only after every view has been set up. An exception
                                // anywhere above skips this call.
                                liveDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
