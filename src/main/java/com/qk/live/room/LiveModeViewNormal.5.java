package com.qk.live.room;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveGuideAwardBean;
import com.qk.live.bean.LiveNoteBean;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.view.LiveMoveLinearlayout;
import com.qk.live.view.SVGALiveVolumeView;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnchorRankView;
import unnamed.ClickListener;
import unnamed.CommonHttpManager;
import unnamed.CommonJump;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HourRankTopView;
import unnamed.HttpLoadHelper;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.LiveWebDialogHelper;
import unnamed.ListenRewardManager;
import unnamed.NoteEditorDialog;
import unnamed.ResultCallback;
import unnamed.TapCounterTouchListener;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.LiveTaskFlipper;

/**
 * This is the normal-mode room layout. It binds the two four-seat mic rows, the rank and task
 * panels, the note, guide, first-user and question widgets, and wires their click handling.
 */
public class LiveModeViewNormal extends LiveModeView {

    public TextView performTimeText;
    public TextView performBeginText;
    public TextView performBeginLastText;
    public ImageView coverImage;
    public ImageView fansImage;
    public View anchorInfoView;
    public TextView timerText;
    public TextView guideTimeText;
    public View bottomBarView;
    public SimpleDraweeView guideIconView;
    public LiveMoveLinearlayout moveLayout;
    public View taskAwardView;
    public View programListView;
    public TextView rankText2;
    public EasyLayoutScroll horizontalScroll;
    public View passportView;
    public AnchorRankView rankPanel;
    public View chargeView;
    public EasyLayoutScroll verticalScroll;
    public float popY;
    public LiveTaskFlipper bottomPanel;
    public View callView;
    public View contentView;
    public SimpleDraweeView anchorAvatar;
    public View bottomBar;
    public TextView passInfoText;
    public View gameContainer;
    public View guideView;
    public View fansGuideView;
    public long taskOpenTime;
    public View extraView;
    //连麦列表
    public View callListTopView;
    public SimpleDraweeView coverImage2;
    public SimpleDraweeView[] avatarViews;
    public TextView fansTipText;
    public View[] micBackgrounds;
    public TextView fansCountText;
    public SimpleDraweeView[] avatarViews1;
    public TextView anchorNameText;
    public SVGAFrescoView[] effectViews;
    public long firstUserContentId;
    public SVGAFrescoView[] decorationViews;
    public TextView[] micNameTexts;
    public SimpleDraweeView avatarImage;
    public SVGALiveVolumeView[] volumeViews;
    public View countdownView;
    public View[] headerViews;
    public TextView countdownText2;
    public TextView countdownLabel;
    public int countdownSeconds;
    public View bottomBar2;
    public String pendingText;
    public HourRankTopView messageListener;
    public View askQuestionPanel;
    public ListenRewardManager listenController;
    public TextView liveTitleText;
    public View performBeginView;
    public boolean askPanelOpened;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        super.initViews();
        programListView = findViewById(R.id.v_program_list);

        callListTopView = findViewById(R.id.v_call_list_top);
        // Every per-seat array has exactly four entries, and the loop below indexes them 0 to 3.
        // Adding a seat means adding an id to each array and raising the loop bound.
        avatarViews = new SimpleDraweeView[4];
        avatarViews[0] = callListTopView.findViewById(R.id.iv_call_head_1);
        avatarViews[1] = callListTopView.findViewById(R.id.iv_call_head_2);
        avatarViews[2] = callListTopView.findViewById(R.id.iv_call_head_3);
        avatarViews[3] = callListTopView.findViewById(R.id.iv_call_head_4);
        micBackgrounds = new View[4];
        micBackgrounds[0] = callListTopView.findViewById(R.id.v_call_mic_state_1);
        micBackgrounds[1] = callListTopView.findViewById(R.id.v_call_mic_state_2);
        micBackgrounds[2] = callListTopView.findViewById(R.id.v_call_mic_state_3);
        micBackgrounds[3] = callListTopView.findViewById(R.id.v_call_mic_state_4);

        callListView = findViewById(R.id.v_call_list);
        avatarViews1 = new SimpleDraweeView[4];
        avatarViews1[0] = callListView.findViewById(R.id.iv_call_head_1);
        avatarViews1[1] = callListView.findViewById(R.id.iv_call_head_2);
        avatarViews1[2] = callListView.findViewById(R.id.iv_call_head_3);
        avatarViews1[3] = callListView.findViewById(R.id.iv_call_head_4);
        effectViews = new SVGAFrescoView[4];
        effectViews[0] = callListView.findViewById(R.id.iv_call_head_frame_1);
        effectViews[1] = callListView.findViewById(R.id.iv_call_head_frame_2);
        effectViews[2] = callListView.findViewById(R.id.iv_call_head_frame_3);
        effectViews[3] = callListView.findViewById(R.id.iv_call_head_frame_4);
        decorationViews = new SVGAFrescoView[4];
        decorationViews[0] = callListView.findViewById(R.id.iv_call_head_decorate_1);
        decorationViews[1] = callListView.findViewById(R.id.iv_call_head_decorate_2);
        decorationViews[2] = callListView.findViewById(R.id.iv_call_head_decorate_3);
        decorationViews[3] = callListView.findViewById(R.id.iv_call_head_decorate_4);

        micNameTexts = new TextView[4];
        micNameTexts[0] = callListView.findViewById(R.id.tv_call_name_1);
        micNameTexts[1] = callListView.findViewById(R.id.tv_call_name_2);
        micNameTexts[2] = callListView.findViewById(R.id.tv_call_name_3);
        micNameTexts[3] = callListView.findViewById(R.id.tv_call_name_4);

        volumeViews = new SVGALiveVolumeView[4];
        volumeViews[0] = callListView.findViewById(R.id.v_call_mic_volume_1);
        volumeViews[1] = callListView.findViewById(R.id.v_call_mic_volume_2);
        volumeViews[2] = callListView.findViewById(R.id.v_call_mic_volume_3);
        volumeViews[3] = callListView.findViewById(R.id.v_call_mic_volume_4);
        // Every volume view gets the same configuration. Each id must exist in the call list
        // layout, because the lookup result is dereferenced here.
        for (SVGALiveVolumeView volumeView : volumeViews)
            volumeView.configureVolume(56, 84);

        // These ids are the same ones micBackgrounds uses, but they are looked up under
        // callListView instead of callListTopView, so they resolve to different views.
        headerViews = new View[4];
        headerViews[0] = callListView.findViewById(R.id.v_call_mic_state_1);
        headerViews[1] = callListView.findViewById(R.id.v_call_mic_state_2);
        headerViews[2] = callListView.findViewById(R.id.v_call_mic_state_3);
        headerViews[3] = callListView.findViewById(R.id.v_call_mic_state_4);

        for (int i = 0; i < 4; i++) {
            // pos is the seat index. Seat pos is occupied exactly when roomInfo.callList has an
            // entry at pos.
            final int pos = i;
            // Click and long-click handlers are built but never attached; the touch listeners below handle the heads
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkActive())
                        return;
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.showUserCard(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }
            };

            new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                    }
                    return false;
                }
            };
            avatarViews1[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {

                @Override
                public void onTap() {
                    // Only the tap path is gated by checkActive(). The long-press and double-tap
                    // paths run without it.
                    if (!checkActive())
                        return;
                    // A null callList, or a list with no entry at pos, counts as an empty seat. A
                    // tap on an empty seat logs the event and starts the mic application instead
                    // of opening a user card.
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.showUserCard(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }


                @Override
                public void onLongPress() {
                    // Room managers and super managers get the query dialog for the seated user.
                    // Everyone else gets that user mentioned in chat. A long press on an empty
                    // seat does nothing.
                    if (UserSession.isManager() || UserSession.isAdmin()) {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                        }
                    } else {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            chatPanel.mentionUser(userBean.name);
                        }
                    }
                }

                @Override
                public void onDoubleTap() {
                    // The double tap acts only when isAnchor is true and roomInfo.isQK is false.
                    // On an empty seat the map is built but no request is sent.
                    if (!isAnchor || roomInfo.isQK)
                        return;
                    // This map is shared with the async callback, which adds "status": "1" when
                    // the request succeeds and "4" when the -1007 dialog is shown. Any other
                    // result calls promptError and logs nothing.
                    final Map<String, String> builder = new HashMap<>();
                    builder.put("room_id", String.valueOf(roomInfo.id));
                    builder.put("user_id", String.valueOf(roomInfo.uid));
                    builder.put("type", "1");
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        final LiveUserBean userBean = roomInfo.callList.get(pos);
                        new HttpLoadHelper(activity, false) {

                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(userBean.uid, 21, 0L, null);
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                BaseBean bean = (BaseBean) obj;
                                if (bean.isOK()) {
                                    // pos is read again here without rechecking callList, so the
                                    // effect plays on whichever head sits at this seat index when
                                    // the response arrives. The uid sent was captured at
                                    // double-tap time.
                                    effectManager.playPinchEffect(LiveModeViewNormal.getAvatarViews1(LiveModeViewNormal.this)[pos]);
                                    builder.put("status", "1");
                                    EventLogger.logWithParams("live_room_click_user_head_pinch_effect", builder);
                                } else if (bean.getRC() == -1007) {
                                    new ConfirmDialog(activity, true, "10金币开通权限", bean.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "0");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logWithParams("live_room_click_pinch_effect_btn", map);
                                        }
                                    }, "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "3");
                                            map.put("tag", "3");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            // The join button logs two events. The first carries
                                            // type 3 and tag 3. The map is then replaced, so the
                                            // second event carries only type 1 and room_id, with
                                            // no tag.
                                            EventLogger.logWithParams("live_room_click_click_pinch_effect_btn", map);
                                            map = new HashMap<String, String>();
                                            map.put("type", "1");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logWithParams("live_room_click_pinch_effect_btn", map);
                                            roomFunc.openFansClub();
                                        }
                                    }, true).show();
                                    builder.put("status", "4");
                                    EventLogger.logWithParams("live_room_click_user_head_pinch_effect", builder);

                                } else
                                    bean.promptError();
                            }
                        };

                    }
                }

            }));
            // The top-row heads get the same tap, long-press and double-tap behaviour as the call
            // list heads. The only difference is that the pinch effect targets avatarViews instead
            // of avatarViews1, so a change to one handler set must be made in both.
            avatarViews[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {

                @Override
                public void onTap() {
                    if (!checkActive())
                        return;
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.showUserCard(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }


                @Override
                public void onLongPress() {
                    if (UserSession.isManager() || UserSession.isAdmin()) {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                        }
                    } else {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            chatPanel.mentionUser(userBean.name);
                        }
                    }
                }

                @Override
                public void onDoubleTap() {
                    if (!isAnchor || roomInfo.isQK)
                        return;
                    final Map<String, String> builder = new HashMap<>();
                    builder.put("room_id", String.valueOf(roomInfo.id));
                    builder.put("user_id", String.valueOf(roomInfo.uid));
                    builder.put("type", "1");
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        final LiveUserBean userBean = roomInfo.callList.get(pos);
                        new HttpLoadHelper(activity, false) {

                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(userBean.uid, 21, 0L, null);
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                BaseBean bean = (BaseBean) obj;
                                if (bean.isOK()) {
                                    effectManager.playPinchEffect(LiveModeViewNormal.getAvatarViews(LiveModeViewNormal.this)[pos]);
                                    builder.put("status", "1");
                                    EventLogger.logWithParams("live_room_click_user_head_pinch_effect", builder);
                                } else if (bean.getRC() == -1007) {
                                    new ConfirmDialog(activity, true, "10金币开通权限", bean.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "0");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logWithParams("live_room_click_pinch_effect_btn", map);
                                        }
                                    }, "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "3");
                                            map.put("tag", "3");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logWithParams("live_room_click_click_pinch_effect_btn", map);
                                            map = new HashMap<String, String>();
                                            map.put("type", "1");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logWithParams("live_room_click_pinch_effect_btn", map);
                                            roomFunc.openFansClub();
                                        }
                                    }, true).show();
                                    builder.put("status", "4");
                                    EventLogger.logWithParams("live_room_click_user_head_pinch_effect", builder);

                                } else
                                    bean.promptError();
                            }
                        };

                    }
                }

            }));
        }

        avatarImage = findViewById(R.id.iv_black_hole);
        countdownView = findViewById(R.id.v_black_hole);
        countdownText2 = findViewById(R.id.tv_black_hole);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the data manager's liveUid equals the anchor id, the viewer is already in
                // that room, so only a toast is shown.
                if (LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).liveUid == LiveModeViewNormal.getAnchorId(LiveModeViewNormal.this)) {
                    ToastUtil.show("你已经在房间啦~");
                    return;
                }
                // Users who are live or linking cannot leave to watch another room.
                if (live || linking) {
                    ToastUtil.show("麦上用户不能围观哦~");
                    return;
                }
                // The getPendingText value is inserted into the prompt. Confirming switches rooms
                // by the anchor id, not by pendingText.
                new ConfirmDialog(activity, true, "温馨提示", "是否前往" + LiveModeViewNormal.getPendingText(LiveModeViewNormal.this) + "房间围观？", "取消", "去围观", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchRoomById(LiveModeViewNormal.getAnchorId(LiveModeViewNormal.this));
                    }
                }, true).show();
            }
        });

        callView = findViewById(R.id.v_pass_card);
        anchorAvatar = findViewById(R.id.iv_pass_card);
        passInfoText = findViewById(R.id.tv_pass);

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log("live_room_click_star_passport_btn");
                // When the cached more-info or its pass_info is null, the click only logs the
                // event. Each getMoreInfo2 call reads the field again.
                if (LiveModeViewNormal.getMoreInfo2(LiveModeViewNormal.this) != null && LiveModeViewNormal.getMoreInfo2(LiveModeViewNormal.this).pass_info != null)
                    LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, LiveModeViewNormal.getMoreInfo2(LiveModeViewNormal.this).pass_info.url, "", 0);
            }
        });

        findViewById(R.id.v_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyMic();
            }
        });

        nameView = findViewById(R.id.tv_live_time);
        horizontalScroll = findViewById(R.id.v_anchor_rank);
        horizontalScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRankPage();
            }
        });
        // The rank panel wraps the same horizontal scroll view whose click opens the rank page.
        rankPanel = new AnchorRankView(activity, horizontalScroll);
        verticalScroll = findViewById(R.id.v_anchor_task);

        contentView = findViewById(R.id.v_anchor_base_task);
        bottomBar = findViewById(R.id.v_anchor_task_small);
        gameContainer = findViewById(R.id.v_anchor_task_point);
        // The flipper's result callback triggers the same panel refresh as the close button below.
        bottomPanel = new LiveTaskFlipper(activity, verticalScroll);
        bottomPanel.setListener(new ResultCallback() {
            @Override
            public void result(String obj) {
                LiveModeViewNormal.triggerRefreshPanel(LiveModeViewNormal.this);
            }
        });
        // Expanding hides the base task view and animates the talk view in.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("live_room_click_top_task_panel_btn", "type", "1");
                LiveModeViewNormal.getBaseTaskView(LiveModeViewNormal.this).setVisibility(View.GONE);
                // A pivot value of 0 resolves to 0 px, so the view grows from its own top-left
                // corner, scaling from 0 to full size on both axes.
                ScaleAnimation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
                animation.setDuration(300);
                animation.setRepeatCount(0);

                LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).startAnimation(animation);
                LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);

                // This records the current wall-clock time in milliseconds when the small task bar
                // is expanded.
                LiveModeViewNormal.setTaskCountdown(LiveModeViewNormal.this, System.currentTimeMillis());
                // The fetch is posted 500 ms after the click, which is after the 300 ms scale
                // animation has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new HttpLoadHelper(activity, false) {
                            @Nullable
                            @Override
                            public Object loadData() {
                                return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getRoomMoreInfoAlt();
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                LiveRoomMoreInfoBean bean = (LiveRoomMoreInfoBean) obj;
                                // task_popup is written into the cached more-info only when that
                                // cache exists. The task list below is updated either way.
                                if (LiveModeViewNormal.getMoreInfo2(LiveModeViewNormal.this) != null)
                                    LiveModeViewNormal.getMoreInfo2(LiveModeViewNormal.this).task_popup = bean.task_popup;
                                // If task_popup or task_list is null, nothing changes and both
                                // views keep their current visibility. task_award == 1 shows both
                                // views; any other value hides both.
                                if (bean.task_popup != null && bean.task_popup.task_list != null) {
                                    LiveModeViewNormal.getTaskListAdapter(LiveModeViewNormal.this).addTasks(bean.task_popup.task_list);

                                    if (bean.task_popup.task_award == 1) {
                                        LiveModeViewNormal.getTaskView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                        LiveModeViewNormal.getGuideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    } else {
                                        LiveModeViewNormal.getTaskView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                        LiveModeViewNormal.getGuideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                    }
                }, 500);
            }
        });
        findViewById(R.id.v_anchor_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("live_room_click_top_task_panel_btn", "type", "2");
                LiveModeViewNormal.triggerRefreshPanel(LiveModeViewNormal.this);
            }
        });
        messageListener = new HourRankTopView(this);
        listenController = new ListenRewardManager(this);
        countdownLabel = findViewById(R.id.tv_live_start_count_down);

        bottomBar2 = findViewById(R.id.v_user_rank);
        bottomBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("live_room_click_rank_contrabution", "room_id", String.valueOf(roomInfo.id));
                // The contribution rank click logs the event with room_id, then calls
                // refreshBottomState.
                refreshBottomState();
            }
        });

        coverImage = (ImageView) findViewById(R.id.v_more);
        fansImage = (ImageView) findViewById(R.id.v_more1);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(roomInfo.id));
                map.put("type", "1");
                EventLogger.logWithParams("live_room_click_more", map);
                showModeDialog();
            }
        });
        fansImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(roomInfo.id));
                map.put("type", "2");
                EventLogger.logWithParams("live_room_click_more", map);
                // The shop page is opened with roomInfo.littleShopId and littleShopPath as they
                // stand at click time.
                CommonJump.jumpToWeb(activity, roomInfo.littleShopId, roomInfo.littleShopPath);
            }
        });
        timerText = (TextView) findViewById(R.id.tv_user_num);
        anchorInfoView = findViewById(R.id.v_online);
        anchorInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("live_room_click_online_num", "room_id", String.valueOf(roomInfo.id));
                // Only the page path goes through encryptParams. room_id and tab=2 are appended to
                // its result afterwards.
                LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/index.html") + "?room_id=" + roomInfo.id + "&tab=2", "", 0);
            }
        });
        findViewById(R.id.ll_notice_board).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("live_room_click_notice", "room_id", String.valueOf(roomInfo.id));
                showBulletin(false);
            }
        });

        View taskView = findViewById(R.id.v_task);
        guideView = findViewById(R.id.v_task_point);
        // The task button's visibility is decided once, from roomInfo.isTaskOpen at init time. A
        // true result from checkLogin stops the click before onTaskPopupClick runs.
        if (roomInfo.isTaskOpen) {
            taskView.setVisibility(View.VISIBLE);
            taskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.log("click_anchor_task_btn");
                    boolean notLogin = checkLogin(v, null);
                    if (notLogin) {
                        return;
                    }
                    onTaskPopupClick();
                }
            });
        } else
            taskView.setVisibility(View.GONE);
        if (roomInfo.isShowBulletin) {
            showBulletin(true);
        }

        performBeginView = findViewById(R.id.v_live_perform_begin);
        performTimeText = (TextView) findViewById(R.id.tv_perform_time);
        performBeginText = (TextView) findViewById(R.id.tv_perform_begin);
        performBeginLastText = (TextView) findViewById(R.id.tv_live_perform_begin_last);
        // The alternate banner style applies only when performTime > 0 and performWillMode == 4.
        // Otherwise the layout defaults stay in place.
        if (roomInfo.performTime > 0 && roomInfo.performWillMode == 4) {
            performBeginView.setBackgroundResource(R.drawable.live_ic_emotion_next_song_bg);
            // #CC462814 is ARGB: the same #462814 as the time text, at alpha 0xCC (204/255, about
            // 80%).
            performBeginText.setTextColor(Color.parseColor("#CC462814"));
            performTimeText.setTextColor(Color.parseColor("#462814"));
        }

        guideTimeText = (TextView) findViewById(R.id.tv_guide_time);
        bottomBarView = findViewById(R.id.v_box_find);
        guideIconView = (SimpleDraweeView) findViewById(R.id.iv_guide_icon);
        moveLayout = (LiveMoveLinearlayout) findViewById(R.id.v_note);
        rankText2 = (TextView) findViewById(R.id.tv_note);
        taskAwardView = findViewById(R.id.v_note_close);
        // The close button's visibility comes from live at init time and is not updated by this
        // method.
        taskAwardView.setVisibility(live ? View.VISIBLE : View.GONE);
        taskAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the user's own room, the layout is hidden only when the isNoticeEnabled
                // request returns true. In any other room, it is hidden locally with no request.
                if (ownRoom) {
                    new HttpLoadHelper(activity, "关闭中...") {
                        @Override
                        public Object loadData() {
                            return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).isNoticeEnabled();
                        }

                        @Override
                        public void loadOK(View loadingView, Object obj) {
                            if ((boolean) obj)
                                LiveModeViewNormal.getPopLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
                        }
                    };
                } else
                    LiveModeViewNormal.getPopLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
            }
        });
        passportView = findViewById(R.id.v_activity_bottom);

        chargeView = findViewById(R.id.v_note_base);

        // getY() has no useful value until the view has been laid out. popY is therefore sampled
        // from the passport view 2000 ms after init, not here.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveModeViewNormal.setPopY(LiveModeViewNormal.this, LiveModeViewNormal.getPassportView(LiveModeViewNormal.this).getY());
            }
        }, 2000);

        moveLayout.setResultListener(new ResultCallback() {
            @Override
            public void result(String obj) {
                // The sticker editor opens only in the user's own room. A null noteList shows a
                // toast instead of the dialog.
                if (ownRoom) {
                    new HttpLoadHelper(activity, false) {
                        @Override
                        public Object loadData() {
                            return LiveRoomManager.getInstance().getNote();
                        }

                        @Override
                        public void loadOK(View loadingView, Object obj) {
                            LiveNoteBean bean = (LiveNoteBean) obj;
                            if (bean.noteList != null)
                                new NoteEditorDialog(activity, true, R.layout.live_dialog_stickers, bean).show();
                            else
                                ToastUtil.show("暂无贴纸");
                        }
                    };
                }
            }
        });

        bottomBarView.setOnClickListener(new ClickListener() {

            @Override
            public void onClicked(View v) {
                // The login check runs before any request. When it fails, nothing is loaded.
                if (isNotLogin())
                    return;
                new HttpLoadHelper(activity, false) {

                    @Override
                    public Object loadData() {
                        return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getGuideAward();
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        final LiveGuideAwardBean bean = (LiveGuideAwardBean) obj;
                        // The light guide view is hidden only when there is a current award and no
                        // next one. guideEnd is stored before the dialog is shown.
                        if (bean.current != null && bean.next == null) {
                            LiveModeViewNormal.getLightGuideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                        }
                        roomInfo.guideEnd = bean.end;
                        LiveDialogs.showNoPayGuideDialog(activity, LiveModeViewNormal.this, bean).show();
                    }
                };
            }
        });

        fansGuideView = findViewById(R.id.v_first_user);
        coverImage2 = (SimpleDraweeView) findViewById(R.id.iv_first_head);
        fansTipText = (TextView) findViewById(R.id.tv_first_name);
        fansCountText = (TextView) findViewById(R.id.tv_first_content);
        extraView = findViewById(R.id.v_first_sex);
        anchorNameText = (TextView) findViewById(R.id.tv_first_from);
        findViewById(R.id.v_first_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveModeViewNormal.getSideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                Map<String, String> builder = new HashMap<>();
                // The same getLastShowTime value is sent as content_id by the close button (type
                // "1") and by a successful invite (type "2").
                builder.put("content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                builder.put("type", "1");
                EventLogger.logWithParams("call_of_attraction_anchor_pop_off", builder);
            }
        });

        findViewById(R.id.tv_first_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logWithParam("call_of_attraction_anchor_click_pop_btn", "content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                new HttpLoadHelper(activity, "邀请中...") {
                    @Nullable
                    @Override
                    public Object loadData() {
                        // The invite passes that same value. A false result leaves the card
                        // visible and shows no toast.
                        return LiveRoomManager.getInstance().inviteFirstUser(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this));
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        boolean succeed = (boolean) obj;
                        if (succeed) {
                            ToastUtil.show("已邀请");
                            LiveModeViewNormal.getSideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                            Map<String, String> builder = new HashMap<>();
                            builder.put("content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                            builder.put("type", "2");
                            EventLogger.logWithParams("call_of_attraction_anchor_pop_off", builder);
                        }
                    }
                };
            }
        });

        askQuestionPanel = findViewById(R.id.v_question_min);
        liveTitleText = findViewById(R.id.tv_question_time);
        // A positive processingQid reopens the question dialog as soon as the views are built.
        if (roomInfo.processingQid > 0) {
            showAskQuestionDialog(roomInfo.processingQid);
        }
        askQuestionPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click clears askPanelOpened first. The popup controller is shown only if it
                // exists.
                askPanelOpened = false;
                if (LiveModeViewNormal.getPopupController(LiveModeViewNormal.this) != null)
                    LiveModeViewNormal.getPopupController(LiveModeViewNormal.this).show();
            }
        });
    }
}
