/*
 * Runs the in-room microphone mini-game panel. It inflates the panel from a ViewStub, shows
 * buttons according to whether the viewer owns the room, is live or is watching, and sends join,
 * leave, begin and quit actions to LiveRoomManager through HttpLoadHelper requests.
 * hitCheckEnabled is set only when the seated user is the local user. That client plays rounds
 * locally in LiveGameMicrophoneView, records round start and shot times in roundLog and uploads
 * them, while other clients replay rounds from the timelines given to setRoundTimes. The 1-based
 * currentRound indexes gameData.off_list and is shared by the round display, the game-finished
 * callbacks and the timeline replay. initViews must run before the view methods; setPanelState and
 * setMinimized call it lazily, and many methods return early while microphoneView is null.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.SwitchView;
import com.qk.live.R;
import com.qk.live.bean.LiveGameDataBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.game.microphone.LiveGameMicrophoneView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view field stays null until initViews runs; the panel keeps per-game state such as the
 * round, the deadline and the round log alongside its views.
 */
public class MicrophoneGamePanel {
    /**
     * True while the panel is hidden and the small minimizedMicView stands in for it;
     * updateSeatInfo reads it to tell a newly seated local user to start.
     */
    public boolean minimized;
    /**
     * Called with an empty string after each minimize or restore click, once setMinimized has
     * already changed the views.
     */
    public StringResultCallback minimizeListener;
    public View minimizedGameView;
    public View minimizedMicView;
    public TextView minimizedCountText;
    public LiveModeView modeView;
    public ImageView beginButton;
    public View closeAltView;
    public View closeView;
    public TextView joinButton;
    public View allApplyView;
    public TextView applyCountText;
    public TextView allApplyText;
    public TextView outpostText;
    public SimpleDraweeView outpostImage;
    public TextView allOutpostText;
    public TextView timesText;
    public TextView exitText;
    public View switchLayout;
    public SwitchView giftEffectSwitch;
    public TextView switchText;
    public View panelView;
    public BaseActivity activity;
    /**
     * Frame sequence of 13 drawables that playResultAnimation plays when called with success true.
     */
    public int[] successIcons = new int[]{R.drawable.live_ic_microphone_ok_1, R.drawable.live_ic_microphone_ok_2, R.drawable.live_ic_microphone_ok_3, R.drawable.live_ic_microphone_ok_4, R.drawable.live_ic_microphone_ok_5, R.drawable.live_ic_microphone_ok_6, R.drawable.live_ic_microphone_ok_7, R.drawable.live_ic_microphone_ok_8, R.drawable.live_ic_microphone_ok_9, R.drawable.live_ic_microphone_ok_10, R.drawable.live_ic_microphone_ok_11, R.drawable.live_ic_microphone_ok_12, R.drawable.live_ic_microphone_ok_13};
    /**
     * Frame sequence of 14 drawables that playResultAnimation plays when called with success
     * false.
     */
    public int[] failIcons = new int[]{R.drawable.live_ic_microphone_fail_1, R.drawable.live_ic_microphone_fail_2, R.drawable.live_ic_microphone_fail_3, R.drawable.live_ic_microphone_fail_4, R.drawable.live_ic_microphone_fail_5, R.drawable.live_ic_microphone_fail_6, R.drawable.live_ic_microphone_fail_7, R.drawable.live_ic_microphone_fail_8, R.drawable.live_ic_microphone_fail_9, R.drawable.live_ic_microphone_fail_10, R.drawable.live_ic_microphone_fail_11, R.drawable.live_ic_microphone_fail_12, R.drawable.live_ic_microphone_fail_13, R.drawable.live_ic_microphone_fail_14};
    public ImageView countDownView;
    public View countDownLayout;
    public TextView goneApplyText;
    public ImageView microOverStatus;
    public View microHintView;
    public LiveGameMicrophoneView microphoneView; // 游戏中间部分绘制
    /**
     * Loaded once in initViews, then pointed at panelView again and restarted each time the panel
     * is shown or restored.
     */
    public AnimatorSet enterAnimator;
    /**
     * Created on the first rank click and reused afterwards; loadRank refreshes it before each
     * show.
     */
    public LiveRankView rankDialog;
    /**
     * Created on the first apply-list click and reused; updateButtons cancels it if it is showing.
     */
    public LiveGameApplyDialog applyDialog;
    /**
     * Singleton captured at construction; every network call and timing report in this class goes
     * through it.
     */
    public LiveRoomManager service = LiveRoomManager.getInstance();
    /**
     * Null until loadGameData's response arrives; the round display and the success callback
     * return early while it or its off_list is null.
     */
    public LiveGameDataBean gameData;
    public SimpleDraweeView gameHeadImage; // 顶部用户头像
    /**
     * One-based, so the matching off_list entry is at currentRound - 1 and the next round's replay
     * timeline is at roundTimes index currentRound.
     */
    public int currentRound = 1; // 当前轮数是第几轮
    /**
     * Round length in seconds; loadGameData replaces it with the server's seconds field divided by
     * 1000, so 45000 becomes 45.
     */
    public int roundDuration = 30;
    /**
     * Absolute deadline in milliseconds on the clock of modeView.getSysTms(); 0 means no deadline,
     * and updateCountdownText then leaves remainingTime unchanged.
     */
    public long countDownEndTime;
    public boolean applying; // 是否在排队上麦
    public long remainingTime = 30; // 倒计时时间
    /**
     * Changed only when updateSeatInfo receives a positive id, so after the seat empties it still
     * holds the last seated user; the exit click uses it to remove that user.
     */
    public long seatUserId; // 上麦用户Id
    public List<List<Long>> roundTimes; // 每轮的时间段列表
    public boolean ready = true;
    /**
     * Comma-terminated timestamps for the current round: the round start, then one per shot, with
     * "1," or "2," added to the copy that is uploaded, for example "t0,t1,t2," becomes
     * "t0,t1,t2,1," on success.
     */
    public StringBuffer roundLog = new StringBuffer();

    /**
     * Stores only the activity and mode view; no view is looked up until initViews.
     */
    public MicrophoneGamePanel(BaseActivity activity, LiveModeView modeView) {
        this.activity = activity;
        this.modeView = modeView;
    }

    /**
     * Inflates the R.id.v_microphone stub, which Android removes from the hierarchy once inflated,
     * so this must run only once; callers check panelView == null first.
     */
    @SuppressLint("ResourceType")
    public void initViews() {
        panelView = ((ViewStub) modeView.findViewById(R.id.v_microphone)).inflate();
        // The panel starts hidden; setPanelState(1) or setMinimized(false, false) reveals it.
        panelView.setVisibility(View.GONE);
        microphoneView = panelView.findViewById(R.id.v_live_microphone);
        gameHeadImage = panelView.findViewById(R.id.iv_game_head);
        beginButton = panelView.findViewById(R.id.iv_begin);
        joinButton = panelView.findViewById(R.id.tv_wont_game);
        applyCountText = panelView.findViewById(R.id.tv_call_apply_count);
        outpostText = panelView.findViewById(R.id.tv_outpost);
        outpostImage = panelView.findViewById(R.id.iv_outpost);
        allOutpostText = panelView.findViewById(R.id.tv_all_outpost);
        timesText = panelView.findViewById(R.id.tv_times);
        exitText = panelView.findViewById(R.id.tv_exit);
        giftEffectSwitch = panelView.findViewById(R.id.v_show_switch);
        switchText = panelView.findViewById(R.id.tv_switch_text);
        countDownView = panelView.findViewById(R.id.iv_count_down);
        countDownLayout = panelView.findViewById(R.id.v_count_down);
        allApplyView = panelView.findViewById(R.id.v_all_apply);
        allApplyText = panelView.findViewById(R.id.tv_all_apply);
        closeView = panelView.findViewById(R.id.v_close);
        closeAltView = panelView.findViewById(R.id.v_close1);
        switchLayout = panelView.findViewById(R.id.v_switch);
        goneApplyText = panelView.findViewById(R.id.tv_gone_apply);
        microOverStatus = panelView.findViewById(R.id.iv_micro_over_status);
        // The hint view, the minimized mic view and its count come from modeView rather than the
        // panel, so they can be shown while the panel is hidden.
        microHintView = modeView.findViewById(R.id.v_micro_hint);
        minimizedGameView = panelView.findViewById(R.id.v_game_min);
        minimizedMicView = modeView.findViewById(R.id.v_microphone_min);
        minimizedCountText = modeView.findViewById(R.id.tv_microphone_min_count);
        // The animator resource is loaded and cast to AnimatorSet; its target is set each time it
        // is started.
        enterAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_red_packet_anim_in);
        // Button visibility depends on modeView.ownRoom, live and roomInfo, which must already be
        // set when the views are first created.
        updateButtons();
        // Runs last because every listener is attached to a view field looked up above.
        bindListeners();
    }

    /**
     * Returns to the first round with a full timer; clearing countDownEndTime stops
     * updateCountdownText from recomputing remainingTime from a stale deadline.
     */
    public void resetRound() {
        currentRound = 1;
        remainingTime = roundDuration;
        countDownEndTime = 0;
    }

    /**
     * Picks one of three layouts: the room owner gets the apply-list view and a close button, a
     * live non-owner gets the apply-list view only, and other viewers get only the queue text.
     */
    public void updateButtons() {
        if (modeView.ownRoom) {
            allApplyView.setVisibility(View.VISIBLE);
            // roomInfo.isQK chooses which close control is shown; the non-isQK variant also shows
            // goneApplyText.
            if (modeView.roomInfo.isQK) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeAltView.setVisibility(View.VISIBLE);
                goneApplyText.setVisibility(View.VISIBLE);
            }
            allApplyText.setVisibility(View.GONE);
        } else if (modeView.live) {
            allApplyView.setVisibility(View.VISIBLE);
            allApplyText.setVisibility(View.GONE);
        } else {
            allApplyText.setVisibility(View.VISIBLE);
            allApplyView.setVisibility(View.GONE);
        }

        // Any apply dialog still open is cancelled whenever the buttons are refreshed.
        if (applyDialog != null && applyDialog.isShowing()) {
            applyDialog.cancel();
        }
    }

    /**
     * Shows the 3-2-1 countdown and starts round 1 after three seconds; the images change at 1000
     * and 2000 ms and the round begins at 3000 ms, all timed from this call.
     */
    public void startCountdown() {
        if (microphoneView == null) return;
        // For the local player, scrolling and gift effects are turned off for the game; the
        // effects switch is hidden below for the same case.
        if (microphoneView.hitCheckEnabled) {
            modeView.activity.setScrollEnabled(false);
            modeView.effectAllowed = false;
        }
        // A new run starts with an empty log; the start timestamp is appended at the 3000 ms mark.
        roundLog.setLength(0);
        currentRound = 1;
        beginButton.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        countDownView.setImageResource(R.drawable.live_ic_begin_game_three);
        exitText.setVisibility(View.GONE);
        if (microphoneView.hitCheckEnabled) {
            switchLayout.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
        }
        microHintView.setVisibility(View.VISIBLE);
        modeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownView.setImageResource(R.drawable.live_ic_begin_game_two);
            }
        }, 1000);
        modeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownView.setImageResource(R.drawable.live_ic_begin_game_one);
            }
        }, 2000);
        modeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The start time is appended to roundLog and reported with the round number on a
                // pool thread; currentRound is read when that task runs, not when it was posted.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = System.currentTimeMillis();
                        roundLog.append(currentTime + ",");
                        service.setIntLong(currentRound,currentTime);
                    }
                });
                countDownLayout.setVisibility(View.GONE);
                microHintView.setVisibility(View.GONE);
                // Passing true makes showCurrentRound call setupMicrophone, which starts the view
                // for the current off_list entry.
                showCurrentRound(true);
            }
        }, 3000);
    }

    /**
     * Sets the label to its checked or unchecked color and makes modeView.effectAllowed match the
     * switch.
     */
    public void updateSwitchState() {
        switchText.setTextColor(giftEffectSwitch.isChecked() ? 0xFF5619B2 : 0xFFA9A9A9);
        modeView.effectAllowed = giftEffectSwitch.isChecked();
    }

    /**
     * Called from showCurrentRound(true) with the current off_list entry, where orientation is
     * true when the entry's orientation field is 1; begin is called last, after count, speed and
     * direction are set.
     */
    public final void setupMicrophone(int propertyNum, int speed, boolean orientation) {
        if (microphoneView == null) return;
        microphoneView.setDirection(orientation);
        // 设置下一轮的属性
        microphoneView.setRestCount(propertyNum);
        // 设置下一轮的速度
        microphoneView.setRotateSpeed(speed);
        // 播放游戏
        microphoneView.begin();
    }

    /**
     * State 1 opens the panel and fetches game data; any other value stops the game and hides the
     * panel. Both paths first reset the round, the log and the effects flag.
     */
    public void setPanelState(int state) {
        currentRound = 1;
        ready = true;
        modeView.effectAllowed = true;
        roundLog.setLength(0);
        // The panel may be opened before any view exists, so it is inflated here on demand.
        if (panelView == null) initViews();
        if (state == 1) {
            // Opening clears any pending application, so the join button shows the join label
            // again.
            applying = false;
            joinButton.setText("加入游戏");
            joinButton.setBackgroundResource(R.drawable.live_shape_party_host_tab_bg);
            panelView.setVisibility(View.VISIBLE);
            enterAnimator.setTarget(panelView);
            enterAnimator.start();
            // The request runs in the background; the round display and the timer are filled in
            // when its response arrives.
            loadGameData();
            // The owner sees the begin button instead of the join button; other viewers see only
            // the join button.
            if (modeView.ownRoom) {
                joinButton.setVisibility(View.GONE);
                beginButton.setVisibility(View.VISIBLE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Closing stops the view, redraws the round without starting it, hides the panel and
            // clears the seat with an empty photo, user 0 and queue 0, which takes the empty-seat
            // branch below.
            resetGame();
            showCurrentRound(false);
            panelView.setVisibility(View.GONE);
            updateSeatInfo("", 0, 0);
        }
    }

    /**
     * Applies a seat update: the seated user's photo, their id (0 or less means the seat is empty)
     * and the queue size; it decides which user, if any, is the local player.
     */
    public void updateSeatInfo(String photo, long seatUserId, int queueCount) {
        if (microphoneView == null) return;
        // A local user who gets the seat while the panel is minimized is told by toast to start
        // the game.
        if (minimized && seatUserId == UserSession.getUid()) {
            ToastUtil.show("你已上到游戏位，请尽快开始游戏");
        }
        ImageUtil.loadPlain(gameHeadImage, photo);
        // 更新排队人数
        if (queueCount > 0) {
            applyCountText.setVisibility(View.VISIBLE);
            applyCountText.setText(queueCount > 99 ? "99+" : queueCount + "");
            allApplyText.setText("当前" + queueCount + "人排队");
            if (modeView.ownRoom) {
                minimizedCountText.setVisibility(View.VISIBLE);
                minimizedCountText.setText(queueCount > 99 ? "99+" : queueCount + "");
            }
            // Viewers who neither own the room nor are live see the queue as text, because they
            // have no apply-list view.
            if (!modeView.ownRoom && !modeView.live) {
                allApplyText.setVisibility(View.VISIBLE);
            }
        } else {
            applyCountText.setVisibility(View.GONE);
            minimizedCountText.setVisibility(View.GONE);
            allApplyText.setVisibility(View.GONE);
        }
        if (seatUserId > 0) {
            this.seatUserId = seatUserId;
            // If no game is running, the display falls back to round 1 for the new seat holder.
            if (!microphoneView.running) {
                currentRound = 1;
                showCurrentRound(false);
            }
            // The local user holds the seat: hit checks are turned on, any pending application is
            // cleared, and the begin button is offered unless a game or the countdown is already
            // running.
            if (seatUserId == UserSession.getUid()) {
                microphoneView.hitCheckEnabled = true;
                applying = false;
                joinButton.setText("加入游戏");
                joinButton.setBackgroundResource(R.drawable.live_shape_party_host_tab_bg);
                joinButton.setVisibility(View.GONE);
                if (microphoneView.running) {
                    beginButton.setVisibility(View.GONE);
                } else {
                    beginButton.setVisibility(View.VISIBLE);
                    // Begin stays hidden while the 3-2-1 countdown layout is on screen.
                    beginButton.setVisibility(countDownLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                exitText.setText("离开");
                exitText.setVisibility(View.VISIBLE);
            } else {
                // Another user holds the seat: this client only watches. The owner gets the remove
                // label on the exit text and no join button; others get the join button and no
                // exit text.
                microphoneView.hitCheckEnabled = false;
                joinButton.setVisibility(View.VISIBLE);
                beginButton.setVisibility(View.GONE);
                if (modeView.ownRoom) {
                    exitText.setText("请离");
                    exitText.setVisibility(View.VISIBLE);
                    joinButton.setVisibility(View.GONE);
                } else {
                    exitText.setVisibility(View.GONE);
                    exitText.setVisibility(View.GONE);
                }
            }
        } else {
            // Empty seat: no local player, so modeView re-checks scrolling, the effects switch
            // comes back, and only the owner can begin when no game is running.
            microphoneView.hitCheckEnabled = false;
            modeView.updateScrollEnabled();
            switchLayout.setVisibility(View.VISIBLE);
            exitText.setVisibility(View.GONE);
            if (modeView.ownRoom) {
                joinButton.setVisibility(View.GONE);
                if (microphoneView.running) {
                    beginButton.setVisibility(View.GONE);
                } else {
                    beginButton.setVisibility(View.VISIBLE);
                }
            } else {
                joinButton.setVisibility(View.VISIBLE);
                beginButton.setVisibility(View.GONE);
            }
        }
        // The minimize control is hidden for the local player and shown to everyone else.
        minimizedGameView.setVisibility(microphoneView.hitCheckEnabled ? View.GONE : View.VISIBLE);
        // Every seat update forces the effects switch back on, and updateSwitchState then allows
        // gift effects again.
        giftEffectSwitch.setChecked(true);
        updateSwitchState();
    }

    /**
     * gameFinished takes precedence: it clears the minimized state and hides the small view
     * without touching the panel, and the minimized argument is ignored.
     */
    public void setMinimized(boolean minimized, boolean gameFinished) {
        if (panelView == null) initViews();
        if (gameFinished) {
            this.minimized = false;
            minimizedMicView.setVisibility(View.GONE);
        } else {
            this.minimized = minimized;
            panelView.setVisibility(minimized ? View.GONE : View.VISIBLE);
            // Restoring replays the enter animation on the panel.
            if (!minimized) {
                enterAnimator.setTarget(panelView);
                enterAnimator.start();
            }
            minimizedMicView.setVisibility(minimized ? View.VISIBLE : View.GONE);
        }
    }

    public void setMinimizeListener(StringResultCallback minimizeListener) {
        this.minimizeListener = minimizeListener;
    }

    /**
     * Attaches every click and game callback; it runs once from initViews, because the views it
     * uses are looked up there.
     */
    public final void bindListeners() {
        // 点击申请按钮
        panelView.findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_apply_btn","room_id",modeView.roomInfo.id+"");
                // The dialog is built on the first click and its list is reloaded on every click.
                if (applyDialog == null) {
                    applyDialog = new LiveGameApplyDialog(activity, true, R.layout.live_dialog_game_apply_list);
                    applyDialog.initWindow();
                }
                applyDialog.loadRankList();
                applyDialog.show();
            }
        });
        // 点击关闭游戏按钮
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs type 0; confirm logs type 1 and asks the server to end the game
                // through requestQuit.
                ConfirmDialog dialog = new ConfirmDialog(activity, true, "提示", "确认关闭游戏?", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "0");
                                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                                EventLogger.logEventWithParams("live_room_game_insert_microphone_close_btn",map);
                            }
                        }, "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "1");
                                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                                EventLogger.logEventWithParams("live_room_game_insert_microphone_close_btn", map);
                                requestQuit();
                            }
                        }, true);
                dialog.show();

            }
        });

        // Same confirmation as the primary close view; updateButtons shows this variant in rooms
        // where roomInfo.isQK is false.
        closeAltView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity, true, "提示", "确认关闭游戏?", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "0");
                                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                                EventLogger.logEventWithParams("live_room_game_insert_microphone_close_btn",map);
                            }
                        }, "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "1");
                                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                                EventLogger.logEventWithParams("live_room_game_insert_microphone_close_btn", map);
                                requestQuit();
                            }
                        }, true);
                dialog.show();

            }
        });

        // 点击榜单
        panelView.findViewById(R.id.iv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_rank_btn","room_id",modeView.roomInfo.id+"");
                if (rankDialog == null) {
                    // The dialog returns a user id as a string, which is parsed with
                    // Long.parseLong before the dialog closes and the user card opens.
                    rankDialog = new LiveRankView(activity, true, R.layout.live_dialog_game_pass_list, new StringResultCallback() {
                        @Override
                        public void result(String userId) {
                            rankDialog.cancel();
                            modeView.roomFunc.showUserCard(Long.parseLong(userId), 4, false);
                        }

                    });
                    rankDialog.initWindow();
                }
                rankDialog.loadRank();
                rankDialog.show();
            }
        });
        // 开始游戏
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 is sent to the server here; the local countdown is not started by
                // this click.
                sendRoundStatus(0);
                EventLogger.logEventWithParam("game_insert_microphone_begin_btn", "room_id", modeView.roomInfo.id + "");
            }
        });
        giftEffectSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean isChecked) {
                updateSwitchState();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                map.put("status", isChecked ? "1" : "0");
                EventLogger.logEventWithParams("game_insert_microphone_gift_effect_btn", map);
            }
        });
        // 退出游戏
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                // The exit text is shown only to the seated player or the owner, so a player
                // leaves with type 5 and their own id, while the owner removes the seated user
                // with type 4 and seatUserId.
                if (microphoneView.hitCheckEnabled) {
                    map.put("type", "1");
                    requestJoin(5, UserSession.getUid());
                } else {
                    map.put("type", "0");
                    requestJoin(4, seatUserId);
                }
                EventLogger.logEventWithParams("game_insert_microphone_user_leave_btn",map);
            }
        });
        // 加入游戏按钮
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("from", "直播间_插话大师");
                data.put("room_id", modeView.roomInfo.id + "");
                // requireLogin returning true means the user is not logged in, so the click stops
                // there.
                if (modeView.requireLogin(null, null, null, data)) return;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(modeView.roomInfo.id));
                // applying decides between cancelling (type 2) and applying (type 1); the flag
                // itself changes only in requestJoin when the server returns true.
                if (applying) {
                    map.put("status", String.valueOf(0));
                    requestJoin(2, UserSession.getUid());
                } else {
                    map.put("status", String.valueOf(1));
                    requestJoin(1, UserSession.getUid());
                }
                EventLogger.logEventWithParams("game_insert_microphone_join_btn",map);
            }
        });
        // 游戏规则
        panelView.findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_rule_btn","room_id",modeView.roomInfo.id+"");
                // The rule click logs an event and then calls modeView.stopLink.
                modeView.stopLink();
            }
        });

        // 游戏成功失败的回调
        microphoneView.setOnGameFinishedListener(new ResultCallback() {
            @Override
            public void onSuccess() {
                if (gameData == null) return;
                if (gameData.off_list == null) return;
                // The local player uploads the round log with "1," added, along with the round
                // number; the response is ignored.
                if (microphoneView.hitCheckEnabled) {
                    // The round and log are copied now because currentRound is incremented and
                    // roundLog is reset further down.
                    final int round = currentRound;
                    final String log = roundLog.toString();
                    new HttpLoadHelper(activity, false) {
                        @Override
                        public Object loadData() {
                                return service.setStringInt(log + "1,",round);
                        }
                        @Override
                        public void loadOK(View view, Object data) {

                        }
                    };
                } else {
                    // A watcher replays the next round's timeline if it has already arrived;
                    // roundTimes index currentRound is the next round because rounds are 1-based.
                    // At round 4 the next timeline is round 5, so the 30-second deadline is set,
                    // as setRoundTimes does when 5 timelines exist.
                    if (roundTimes.size() > currentRound) {
                        if (currentRound == 4) {
                            countDownEndTime = modeView.getSysTms() + 30000;
                        }
                        List<Long> timeArray = roundTimes.get(currentRound);
                        scheduleRounds(timeArray);
                    }
                }
                currentRound++;
                // For example, with 5 off_list entries, finishing round 5 makes currentRound 6,
                // which ends the game.
                if (currentRound > gameData.off_list.size()) {
                    if (microphoneView.hitCheckEnabled) {
                        // The local player reports status 1 after 500 ms; watchers see the success
                        // frames locally, and the owner gets the begin button back.
                        modeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendRoundStatus(1);
                            }
                        }, 500);
                    } else {
                        if (modeView.ownRoom) {
                            beginButton.setVisibility(View.VISIBLE);
                        }
                        playResultAnimation(true, null);
                    }
                    // resetRound sets currentRound back to 1 once every round is cleared.
                    resetRound();
                } else {
                    // Passing true starts the view for the new round, and the timer is set back to
                    // a full round.
                    showCurrentRound(true);
                    remainingTime = roundDuration;
                    // The local player starts a new log with this round's start time and reports
                    // that time with the round number on a pool thread.
                    if (microphoneView.hitCheckEnabled) {
                        final int round = currentRound;
                        final long currentTime = System.currentTimeMillis();
                        roundLog.setLength(0);
                        roundLog.append(currentTime + ",");
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                service.setIntLong(round, currentTime);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {
                // The local player reports status 2 after 500 ms and uploads the log with "2,"
                // added; watchers only reset the round state.
                if (microphoneView.hitCheckEnabled) {
                    modeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendRoundStatus(2);
                        }
                    }, 500);
                    final int round = currentRound;
                    final String log = roundLog.toString();
                    new HttpLoadHelper(activity, false) {
                        @Override
                        public Object loadData() {
                            return service.setStringInt(log + "2,",round);
                        }
                        @Override
                        public void loadOK(View view, Object data) {

                        }
                    };
                }
                resetRound();
            }
        });
        // Called for each shot with the shot and prop counts; the score text is refreshed, and the
        // local player's log gains the shot's timestamp.
        microphoneView.setOnPointBiuFinishedListener(new PointBiuListener() {
            @Override
            public void onPointBiu(int biuCount, int propCount) {
                updateScoreText(biuCount, propCount);
                if (microphoneView.hitCheckEnabled) {
                    roundLog.append(System.currentTimeMillis() + ",");
                    new StringBuilder().append("==============").append((Object) roundLog);
                }
            }
        });
        // Minimizing hides the panel and shows the small mic view; the listener is then notified.
        minimizedGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_minimize_btn","room_id", service.getRoomIdString());
                setMinimized(true, false);
                if (minimizeListener != null) minimizeListener.result("");
            }
        });
        // Clicking the small mic view restores the panel with its enter animation.
        minimizedMicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_display_btn", "room_id", service.getRoomIdString());
                setMinimized(false, false);
                if (minimizeListener != null) minimizeListener.result("");
            }
        });
    }

    /**
     * Shows the second argument over the first, so (5, 3) shows "3/5"; showCurrentRound passes the
     * same total twice, which gives "5/5".
     */
    public void updateScoreText(int propCount, int biuCount) {
        if (microphoneView == null) return;
        outpostText.setText(biuCount + "/" + propCount);
    }

    /**
     * Draws the current off_list entry. With switchColor true it also starts the view through
     * setupMicrophone; with false it clears the points and redraws after the bitmaps are set.
     */
    public void showCurrentRound(final boolean switchColor) {
        if (microphoneView == null) return;
        if (gameData == null) return;
        if (gameData.off_list == null) return;
        // currentRound 1 maps to the first entry.
        final LiveGameDataBean.OffClass offClass = gameData.off_list.get(currentRound - 1);
        ImageUtil.loadSimple(outpostImage, offClass.property_style);
        if (!switchColor) microphoneView.clearPoints();
        // Bitmaps are set on a pool thread, so a redraw is requested with postInvalidate instead
        // of drawing directly.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Bitmaps preloaded by loadGameData are used when ready; otherwise each one is
                // fetched here from its style URL.
                if (offClass.bitmapRound == null) {
                    microphoneView.setCenterRoundBitmap(ImageUtil.getBitmap(offClass.round_style));
                } else {
                    microphoneView.setCenterRoundBitmap(offClass.bitmapRound);
                }
                if (offClass.bitmapPropertyStyle == null) {
                    microphoneView.setMovingPropsBitmap(ImageUtil.getBitmap(offClass.property_style));
                } else {
                    microphoneView.setMovingPropsBitmap(offClass.bitmapPropertyStyle);
                }
                if (offClass.bitmapPropertyStyle2 == null) {
                    microphoneView.setPropsBitmap(ImageUtil.getBitmap(offClass.property_style2));
                } else {
                    microphoneView.setPropsBitmap(offClass.bitmapPropertyStyle2);
                }
                if (!switchColor) microphoneView.postInvalidate();
            }
        });
        if (switchColor) {
            setupMicrophone(offClass.property_num, offClass.speed, offClass.orientation == 1);
        }
        // Each round starts with its full count on the score text.
        int total = offClass.property_num;
        updateScoreText(total, total);
        updateRoundText(currentRound);
    }

    /**
     * Shows the round over the number of off_list entries, for example round 2 of 5 gives "2/5"
     * after the label; gameData must already be loaded.
     */
    public void updateRoundText(int round) {
        if (microphoneView == null) return;
        allOutpostText.setText("关卡：" + round + "/" + gameData.off_list.size());
    }

    /**
     * Null-checked so it can run before initViews has looked up the views.
     */
    public void hideExitText() {
        if (exitText != null) {
            exitText.setVisibility(View.GONE);
        }
    }

    /**
     * 按时间列表依次触发射出
     * @param timeArray 各次射出的时间，最后一项为结果标记
     */
    public final void scheduleRounds(final List<Long> timeArray) {
        // 游戏开始隐藏退出按钮和开始按钮
        beginButton.setVisibility(View.GONE);
        exitText.setVisibility(View.GONE);
        // The current round's view is started before any timed shot fires.
        showCurrentRound(true);
        // Index 0 is the start time, the middle entries are shot times, and the last entry is a
        // result flag. For [1000, 1500, 2300, 2], shots fire 500 ms and 1300 ms from now, and the
        // result check at index 2 runs at 1350 ms.
        for (int i = 0; i < timeArray.size(); i++) {
            if (i != 0 && i != timeArray.size() - 1) {
                modeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        microphoneView.shoot();
                    }
                }, (timeArray.get(i) - timeArray.get(0)));
            }
            if (i == timeArray.size() - 2) {
                // When the last entry equals 2, the check plays the fail frames, resets the round
                // and marks the view as not running; with any other value the check does nothing.
                final boolean finalSuccess = timeArray.get(timeArray.size() - 1).longValue() == 2;
                modeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalSuccess) {
                            if (modeView.ownRoom && !microphoneView.hitCheckEnabled) {
                                beginButton.setVisibility(View.VISIBLE);
                            }
                            playResultAnimation(false, null);
                            resetRound();
                            microphoneView.running = false;
                        }
                    }
                }, (timeArray.get(i) - timeArray.get(0) + 50));
            }
        }
    }

    /**
     * Shows the overlay, plays the success or fail frames, and hides the overlay again 1300 ms
     * later before calling the optional callback.
     */
    public void playResultAnimation(boolean success, final StringResultCallback callback) {
        microOverStatus.setVisibility(View.VISIBLE);
        if (success) {
            AnimationUtil.playFrames(microOverStatus, successIcons, 100, 0, 1, 0);
        } else {
            AnimationUtil.playFrames(microOverStatus, failIcons, 100, 0, 1, 0);
        }
        modeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                microOverStatus.setVisibility(View.GONE);
                if (callback != null) callback.result("");
            }
        }, 1300);
    }

    /**
     * Stops the view and restores the full timer with no deadline; it shows a toast and does
     * nothing else if the views were never created.
     */
    public void resetGame() {
        if (microphoneView == null) {
            ToastUtil.show("数据丢失了哦");
            return;
        }
        microphoneView.stopGame();
        remainingTime = roundDuration;
        countDownEndTime = 0;
    }

    /**
     * While running with a deadline, the remaining whole seconds are recomputed. For example,
     * 12500 ms left gives 12 and "12s", values above 30 show as "30s", and a negative value ends
     * the game through resetGame.
     */
    public void updateCountdownText() {
        if (microphoneView == null) return;
        if (microphoneView.running && countDownEndTime != 0) {
            remainingTime = (int) ((countDownEndTime - modeView.getSysTms()) / 1000);
        }
        timesText.setText(remainingTime > 30 ? "30s" : remainingTime + "s");
        if (remainingTime < 0) {
            resetGame();
        }
    }

    // type 1:申请 2:取消申请 4.下麦 5.自己下麦
    public void requestJoin(final int type, final long id) {
        // Sends the seat request in the background. A true response shows the join button; types 1
        // and 2 also switch its label, background and the applying flag, while types 4 and 5 leave
        // them unchanged.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return service.updateWFlag(type, id);
            }

            @Override
            public void loadOK(View view, Object data) {
                if ((boolean) data) {
                    joinButton.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        applying = true;
                        joinButton.setText("取消申请");
                        joinButton.setBackgroundResource(R.drawable.live_shape_white_round50);
                    } else if (type == 2) {
                        applying = false;
                        joinButton.setText("加入游戏");
                        joinButton.setBackgroundResource(R.drawable.live_shape_party_host_tab_bg);
                    }
                }
            }
        };
    }
    /**
     * Stores the list of per-round timelines, which grows by one entry per round. It is replayed
     * only when its size equals currentRound; for example, 2 timelines while on round 2 schedules
     * index 1, and 5 timelines also set a 30-second deadline.
     */
    public void setRoundTimes(List<List<Long>> roundTimes) {
        if (microphoneView == null) {
            ToastUtil.show("数据丢失了哦");
            return;
        }
        this.roundTimes = roundTimes;
        if (roundTimes.size() == currentRound) {
            if (roundTimes.size() == 5) {
                countDownEndTime = modeView.getSysTms() + 30000;
            }
            List<Long> timeArray = roundTimes.get(currentRound - 1);
            scheduleRounds(timeArray);
        }
    }

    /**
     * Asks the server to set the party game state to 2; the response is ignored.
     */
    public void requestQuit() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return service.updatePartyGameState(2);
            }

            @Override
            public void loadOK(View view, Object data) {
            }
        };
    }

    /**
     * 回调状态值
     */
    public final void sendRoundStatus(final int status) {
        // The call sites pass 0 when begin is clicked, 1 after the local player clears the last
        // round and 2 after a lost round; the response is ignored.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return service.sendIntFlag(status);
            }

            @Override
            public void loadOK(View view, Object data) {
            }
        };
    }

    /**
     * 加载游戏数据
     */
    public final void loadGameData() {
        // Fetches the game setup and applies it on response: round length, the round to resume at,
        // the deadline and the in-game button state.
        if (microphoneView == null) return;
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return service.getGameData();
            }

            @Override
            public void loadOK(View view, Object data) {
                LiveGameDataBean liveGameDataBean = (LiveGameDataBean) data;
                gameData = liveGameDataBean;
                int seconds = liveGameDataBean.seconds;
                // The server's seconds field is in milliseconds; a value of 0 or less keeps the
                // current roundDuration.
                if (seconds > 0) roundDuration = seconds / 1000;
                if (gameData != null && gameData.off_list != null && gameData.off_list.size() > 0) {
                    // Every round's three bitmaps are preloaded on a pool thread so that
                    // showCurrentRound can skip fetching them.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < gameData.off_list.size(); i++) {
                                gameData.off_list.get(i).bitmapRound = ImageUtil.getBitmap(gameData.off_list.get(i).round_style);
                                gameData.off_list.get(i).bitmapPropertyStyle = ImageUtil.getBitmap(gameData.off_list.get(i).property_style);
                                gameData.off_list.get(i).bitmapPropertyStyle2 = ImageUtil.getBitmap(gameData.off_list.get(i).property_style2);
                            }
                        }
                    });
                    // Resumes at the server's current round, so a client that joins mid-game draws
                    // the round already in play.
                    currentRound = gameData.off_num;
                    showCurrentRound(false);
                    long time = liveGameDataBean.off_tms;
                    // A positive off_tms becomes the countdown deadline used by
                    // updateCountdownText.
                    if (time > 0) {
                        countDownEndTime = time;
                    }
                    // A game_status of 1 hides the exit and begin controls while a game is in
                    // progress.
                    if (gameData.game_status == 1) {
                        hideExitText();
                        beginButton.setVisibility(View.GONE);
                    }
                }
            }
        };
    }
}
