/*
 * Binds a live room's heat indicator, anchor avatar, name, decorations and mic indicators, and
 * builds the call-list and seat-action dialogs. The constructor looks up views from the
 * LiveModeView and attaches click and touch handlers that branch on the room flags isParty,
 * isSpace, isAnchor and live. Views skipped for a room type stay null. Network work goes through
 * HttpLoadHelper: loadData fetches through LiveRoomManager and loadOK updates the UI. callDialog,
 * callAdapter and actionText are shared state: showCallList creates them, applyForMic and
 * updateMicState later read them, and showSpaceCallList replaces callDialog with a dialog of its
 * own.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.verticalscrollview.ScrollingDigitalTextView;
import com.qk.live.R;
import com.qk.live.adapter.LiveSpaceCallListAdapter;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.databinding.LiveDialogSpaceSeatActionBinding;
import com.qk.live.room.LiveModeView;
import com.qk.live.view.SVGALiveVolumeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomHeaderHolder{
    public BaseActivity activity;
    public LiveModeView roomView;
    /**
     * heatLevelIcon and heatValueView are looked up for every room type; heatView only in rooms
     * that are neither party nor space.
     */
    public ImageView heatLevelIcon;
    public ScrollingDigitalTextView heatValueView; //热度值
    public View heatView;
    public View anchorShakeView;
    public SimpleDraweeView anchorHeadView;
    public TextView anchorNameView;
    public SVGAFrescoView headFrameView;
    public SVGAFrescoView headDecorateView;
    public SVGAFrescoView soundView;
    public View micMuteView;
    public SVGALiveVolumeView micVolumeView;

    /**
     * Shared by showCallList, which creates it once and reuses it, and by showSpaceCallList, which
     * overwrites it with a new dialog on each call; updateMicState and the space adapter callback
     * act on whichever dialog it currently holds.
     */
    public BaseDialog callDialog;
    /**
     * Created together with callDialog in showCallList; applyForMic dereferences it, so that
     * method relies on showCallList having run first.
     */
    public CallListAdapter callAdapter;
    // The party room's call list (LiveModeViewParty builds it); callDialog is the normal room's.
    public BaseDialog callListDialog;
    /**
     * Apply/leave-mic button in the call dialog; its label text is also the state that the click
     * handler and updateMicState compare against.
     */
    public TextView actionText;


    @SuppressLint("ClickableViewAccessibility")
    public LiveRoomHeaderHolder(BaseActivity activity, LiveModeView roomView){
        this.activity = activity;
        this.roomView = roomView;

        //热度值
        heatLevelIcon = roomView.findViewById(R.id.iv_heat_level);
        heatValueView = roomView.findViewById(R.id.tv_heat_value);
        // Party and space rooms make the number itself clickable, while other rooms use the
        // surrounding heatView container; both log the same event and open the heat page without
        // the daily check.
        if(roomView.isParty || roomView.isSpace){
            heatValueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_hot", "room_id", String.valueOf(roomView.roomInfo.id));
                    openHeatPage(false);
                }
            });
        }else{
            heatView = roomView.findViewById(R.id.v_heat);
            heatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_hot", "room_id", String.valueOf(roomView.roomInfo.id));
                    openHeatPage(false);
                }
            });
        }

        //主播头像
        if(!roomView.isSpace){
            anchorShakeView = roomView.findViewById(R.id.v_anchor_shake);
            anchorHeadView = roomView.findViewById(R.id.iv_anchor_head);
            anchorNameView = roomView.findViewById(R.id.tv_anchor_name);
            anchorHeadView.setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
                @Override
                public void onSingleTap() {
                    EventLogger.logEventWithParam("live_room_click_anchor_head", "room_id", String.valueOf(roomView.roomInfo.id));
                    // Single tap takes one of three paths: a live, non-relay, non-party room
                    // toggles the mic; a party room sends a mode 19 request when roomInfo.uid is 0
                    // (its loadOK does nothing) or otherwise a gift to the default mic; every
                    // other case opens the gift dialog aimed at the anchor.
                    if (roomView.live && !roomView.isRelayMode && !roomView.isParty) {
                        roomView.toggleMic();
                    } else if (roomView.isParty) {
                        if (roomView.roomInfo.uid == 0) {
                            new HttpLoadHelper(activity, "正在操作...") {
                                @Override
                                public Object loadData() {
                                    return LiveRoomManager.getInstance().requestBaseBeanWithMode(0, 19, 0, null);
                                }

                                @Override
                                public void loadOK(View v, Object result) {
                                }
                            };

                        } else {
                            roomView.sendGift(roomView.defaultMic, roomView.roomInfo.uid);
                        }
                    } else {
                        LiveRoomDialogs roomDialogs = roomView.roomFunc;
                        roomDialogs.sendGiftToUserNamed(roomView.roomInfo.uid, roomView.roomInfo.name, roomView.roomInfo.head, 2, false);
                    }
                }

                @Override
                public void onLongPress() {
                    EventLogger.logEventWithParam("live_room_anchor_head_long_press", "room_id", String.valueOf(roomView.roomInfo.id));
                    // Admins and super admins get the user query dialog; everyone else gets the
                    // anchor's name inserted as a mention, and only when a chat panel exists.
                    if (UserSession.isSuperAdmin() || UserSession.isAdmin()) {
                        LiveRoomManager.getInstance().queryWithDialog(activity, roomView.roomInfo.uid, roomView.roomInfo.name);
                    } else if (roomView.chatPanel != null) {
                        roomView.chatPanel.mentionUser(roomView.roomInfo.name);
                    }
                }

                @Override
                public void onDoubleTap() {
                    //捏一捏
                    if (roomView.isAnchor && !roomView.roomInfo.isQK) {
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", String.valueOf(roomView.roomInfo.id));
                        params.put("user_id", String.valueOf(roomView.roomInfo.uid));
                        params.put("type", "3");

                        Map<String, String> args = new HashMap<>();
                        args.put("from", "直播间_捏一捏"); // 点击的入口
                        args.put("room_id", roomView.roomInfo.id + "");
                        // requireLogin returning true means the login flow took over, so the
                        // request is not sent.
                        if (roomView.requireLogin(null, null, null, args)) {
                            return;
                        }
                        new HttpLoadHelper(activity, false) {
                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(roomView.roomInfo.uid, 21, 0, null);
                            }

                            @Override
                            public void loadOK(View v, Object result) {
                                BaseBean dataBean = (BaseBean) result;
                                // params was filled before the request and gets its status here:
                                // "1" on success after the shake effect, "4" on result code -1007;
                                // any other failure only prompts the error and logs nothing.
                                if (dataBean.isOK()) {
                                    if (roomView.effectManager != null) {
                                        // The effect manager may be null, in which case the
                                        // success is still logged without the shake.
                                        roomView.effectManager.shakeView(anchorShakeView);
                                    }
                                    params.put("status", "1");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                } else if (dataBean.getRC() == -1007) {
                                    //弹出开通权限弹窗
                                    new ConfirmDialog(activity, true, "10金币开通权限", dataBean.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> params1 = new HashMap<>();
                                            params1.put("type", "0");
                                            params1.put("room_id", String.valueOf(roomView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", params1);
                                        }
                                    },"加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("type", "1");
                                            params.put("room_id", String.valueOf(roomView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", params);
                                            roomView.roomFunc.showFansClubDialog(true);
                                        }
                                    }, true).show();
                                    params.put("status", "4");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                    Map<String, String> params1 = new HashMap<>();
                                    params1.put("type", "3");
                                    params1.put("tag", "3");
                                    params1.put("room_id", String.valueOf(roomView.roomInfo.id));
                                    EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", params1);
                                } else {
                                    dataBean.promptError();
                                }

                            }
                        };


                    }

                }
            }));
            // The admin check runs once here, so a role change after construction does not add or
            // remove this handler.
            if(UserSession.isSuperAdmin() || UserSession.isAdmin()) {
                anchorNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuffer content = new StringBuffer();
                        // Elapsed live time is derived from getSysTms() minus roomInfo.start and
                        // divided by 1000 for seconds, so both are treated as milliseconds.
                        long start = roomView.getSysTms() - roomView.roomInfo.start;

                        int seconds = (int) (start / 1000);
                        // A zero or negative duration omits the time line and shows only the
                        // title. Example: 3725 s gives hours 1, minutes 2, seconds 5 and prints
                        // "01:02:05"; 125 s has hours 0 and prints "00:02:05".
                        if(seconds > 0) {
                            int hours = seconds / 3600;
                            int minutes = (seconds / 60) % 60;
                            int secondsLeft = seconds % 60;

                            StringBuilder time = new StringBuilder();
                            if (hours > 0) {
                                // Zero padding only covers values under 10, so 100 or more hours
                                // print as-is, e.g. "123:00:00".
                                time.append(hours < 10 ? "0" + hours : hours);
                                time.append(":");
                            } else {
                                time.append("00:");
                            }
                            time.append(minutes < 10 ? "0" + minutes : minutes);
                            time.append(":");
                            time.append(secondsLeft < 10 ? "0" + secondsLeft : secondsLeft);
                            content.append("直播时长: " + time.toString() + "\n\n");
                        }
                        content.append("直播标题: " + roomView.roomInfo.title);
                        BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_super_room, true, 0, "超管可查看的房间信息", content.toString(), null, true, null, null, null, null, true);
                        ImageUtil.loadWithNoImage(dialog.findViewById(R.id.iv_cover), roomView.roomInfo.coverUrl);
                        dialog.show();
                    }
                });
            }
        }
        //主播头像/挂件/静音
        if (roomView.isAnchor || roomView.isParty) {
            headFrameView = roomView.findViewById(R.id.iv_anchor_head_frame);
            headDecorateView = roomView.findViewById(R.id.iv_anchor_head_decorate);
            micMuteView = roomView.findViewById(R.id.v_anchor_mic_mute);
            micVolumeView = roomView.findViewById(R.id.v_anchor_mic_volume);
            // Party rooms pass the larger pair of values to configureVolume.
            if (roomView.isParty) {
                micVolumeView.configureVolume(56, 84);
            } else {
                micVolumeView.configureVolume(40, 60);
            }
        }
        // The sound view may be absent from some layouts; any lookup exception is swallowed, and
        // setAnchorSound checks soundView for null.
        try {
            soundView = roomView.findViewById(R.id.v_anchor_sound);
        } catch (Exception ignore) {
        }


    }

    /**
     * Fetches the room users, then shows the call dialog. The dialog, adapter and action label are
     * built only on the first call; later calls reuse them and push the new list through
     * resetUsers.
     */
    public void showCallList(){
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRoomUsers();
            }

            @Override
            public void loadOK(View view, Object result) {
                BaseList dataList = (BaseList) result;
                if (callDialog == null) {
                    callDialog = new BaseDialog(activity, true, R.layout.live_dialog_call_list);
                    callDialog.initWindow();
                    callAdapter = new CallListAdapter(activity, callDialog.findViewById(R.id.tv_list_no), dataList, roomView.live);
                    ((ListView) callDialog.findViewById(R.id.lv_content)).setAdapter(callAdapter);
                    actionText = callDialog.findViewById(R.id.tv_action);
                    // The adapter is refreshed on every show, so list changes made while the
                    // dialog was hidden are drawn when it reopens.
                    callDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            try {
                                callAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                View menuApply = callDialog.findViewById(R.id.v_menu_apply);
                View menuApplyLine = callDialog.findViewById(R.id.v_menu_apply_line);
                View menuCall = callDialog.findViewById(R.id.v_menu_call);
                // For the live host, two menus switch the list content, and the disabled menu
                // marks the list being shown: apply starts disabled because resetUsers below fills
                // the list with the fetched room users. Non-hosts see only the apply menu, without
                // the divider or the call menu.
                if (roomView.live) {
                    menuApply.setEnabled(false);
                    menuApplyLine.setVisibility(View.VISIBLE);
                    menuCall.setEnabled(true);
                    menuCall.setVisibility(View.VISIBLE);
                    // The click listeners are set again on each showCallList call, replacing the
                    // ones from the previous call.
                    menuApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new HttpLoadHelper(activity) {
                                @Override
                                public Object loadData() {
                                    return LiveRoomManager.getInstance().getRoomUsers();
                                }

                                @Override
                                public void loadOK(View view, Object result) {
                                    // Re-fetches the room users and switches the adapter to mode
                                    // true, the same mode as the initial list.
                                    callAdapter.setModeAndUpdate((List<LiveUserBean>) result, true);
                                    menuApply.setEnabled(false);
                                    menuCall.setEnabled(true);
                                }
                            };
                        }
                    });
                    menuCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<LiveUserBean> callList = new ArrayList<>();
                            //Party房取座位上的用户
                            if (roomView.isParty) {
                                for (LiveUserBean userBean : roomView.roomInfo.seat) {
                                    if (userBean != null && userBean.uid > 0) {
                                        callList.add(userBean);
                                    }
                                }
                            } else {
                                if (roomView.roomInfo.callList != null) {
                                    for (LiveUserBean userBean : roomView.roomInfo.callList) {
                                        if (userBean != null) {
                                            callList.add(userBean);
                                        }
                                    }
                                }
                            }
                            callAdapter.setModeAndUpdate(callList, false);
                            menuApply.setEnabled(true);
                            menuCall.setEnabled(false);
                        }
                    });
                } else {
                    menuApply.setEnabled(false);
                    menuApplyLine.setVisibility(View.GONE);
                    menuCall.setVisibility(View.GONE);
                }
                callAdapter.resetUsers(dataList, roomView.live);
                if (roomView.live) {
                    actionText.setVisibility(View.GONE);
                } else {
                    //显示申请上麦或是下麦操作
                    actionText.setVisibility(View.VISIBLE);
                    // The label reflects three states: on mic (linking) shows "下麦", a pending
                    // application shows "取消申请", otherwise "申请上麦".
                    if (roomView.linking) {
                        actionText.setText("下麦");
                    } else {
                        actionText.setText(roomView.applyingMic ? "取消申请" : "申请上麦");
                    }
                    actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The branch is chosen from the label text, but linking is checked
                            // again because it may have changed since the label was set; when
                            // label and state disagree, only the label is corrected and a toast
                            // shown.
                            if (actionText.getText().toString().equals("下麦")) {
                                if (roomView.linking) {
                                    //已经在上麦了,主动下麦
                                    roomView.updateMicState(true, true);
                                    callDialog.cancel();
                                } else {
                                    //没有上麦,刷新文案
                                    actionText.setText("申请上麦");
                                    ToastUtil.show("已下麦");
                                }
                                EventLogger.logEventWithParam("live_room_click_apply_interactive_off", "room_id", String.valueOf(roomView.roomInfo.id));
                            } else {
                                if (roomView.linking) {
                                    //刷新界面,已经在上麦了
                                    actionText.setText("下麦");
                                    ToastUtil.show("已上麦");
                                } else {
                                    // When not on mic, this path calls refreshDecor rather than
                                    // applyForMic.
                                    roomView.refreshDecor();
                                }
                            }
                        }
                    });
                }
                callDialog.show();
            }
        };
    }

    /**
     * These getters return null for views the constructor skipped: head, name and shake in space
     * rooms, and mute and volume unless the room is the anchor's or a party room.
     */
    public SimpleDraweeView getAnchorHeadView() {
        return anchorHeadView;
    }

    public View getMicOffView() {
        return micMuteView;
    }

    public SVGALiveVolumeView getVolumeView() {
        return micVolumeView;
    }

    public TextView getAnchorNameView() {
        return anchorNameView;
    }

    public View getAnchorShakeView() {
        return anchorShakeView;
    }

    /**
     * Returns at once if checkActive fails. With needCheck set, the page opens only for the live
     * host and at most once per day: if the stored time is not today it is replaced by the current
     * server time and the page opens, otherwise it returns. Without needCheck it always tries to
     * open. Party rooms load a different page path than other rooms, and any exception is
     * swallowed.
     */
    public void openHeatPage(boolean needCheck){
        if(!roomView.checkActive()){
            return;
        }
        try {
            if (needCheck) {
                if (roomView.live && !TimeFormatter.isToday(LiveSpCache.getAnchorHeat())) {
                    LiveSpCache.setAnchorHeat(MiscUtils.getServerTime());
                } else {
                    return;
                }
            }
            if(roomView.isParty) {
                LiveWebDialogHelper.getInstance().showWebNormalDialog(roomView.activity, CommonHttpManager.encryptParams("app/qk_protocol/partyroom_hotdes.html"), "");
            } else {
                LiveWebDialogHelper.getInstance().showWebNormalDialog(roomView.activity, CommonHttpManager.encryptParams("app/qk_protocol/liveroom_hotdes.html"), "");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The click is logged before any check, so cancelled or blocked attempts are still recorded.
     * When not applying, roomInfo.callList must be non-null; status is "1" when it already holds 4
     * or more entries, e.g. 4 gives "1" and 3 gives "0".
     */
    public void applyForMic(){
        Map<String, String> params = new HashMap<>();
        if (roomView.applyingMic) {
            params.put("room_id", String.valueOf(roomView.roomInfo.id));
            EventLogger.logEventWithParams("live_room_click_apply_interactive_cancel", params);
        } else {
            params.put("status", roomView.roomInfo.callList.size() >= 4 ? "1" : "0");
            params.put("room_id", String.valueOf(roomView.roomInfo.id));
            EventLogger.logEventWithParams("live_room_click_apply_interactive_on", params);
        }
        if (!roomView.checkActive()) {
            return;
        }

        Map<String,String> args = new HashMap<>();
        args.put("from","直播间_申请上麦");
        args.put("room_id",roomView.roomInfo.id+"");
        if(roomView.requireLogin(null, null, null, args)){
            return;
        }
        // Record-audio permission (request code 101) is required only to start an application, not
        // to cancel one.
        if (!roomView.applyingMic && !PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
            return;
        }
        new HttpLoadHelper(activity,"正在操作...") {

            @Override
            public Object loadData() {
                // Mode 2 is sent while applying and 1 otherwise; applyingMic is flipped only after
                // an OK result, and the refreshed room list is returned only in that case,
                // otherwise null.
                final BaseBean result = LiveRoomManager.getInstance().requestBaseBeanWithMode(roomView.roomInfo.uid, roomView.applyingMic ? 2 : 1, 0, null);
                if(result.isOK()) {
                    roomView.applyingMic = !roomView.applyingMic;
                    return LiveRoomManager.getInstance().getRoomUsers();
                }else{
                    if(result.getRC() == -1006){
                        // Code -1006 shows a confirm dialog, which is posted to the main thread
                        // with zero delay; other errors only show a toast.
                        MiscUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    new ConfirmDialog(activity, true, null, result.getError(), "确认").show();
                            }
                        }, 0);
                    }else {
                        ToastUtil.show(result.getError());
                    }
                }
                return null;
            }

            @Override
            public void loadOK(View view, Object result) {
                callAdapter.updateUsers((BaseList) result);
                // applyingMic has already been flipped in loadData, so the label now shows the
                // opposite action, e.g. "取消申请" right after a successful application.
                actionText.setText(roomView.applyingMic ? "取消申请" : "申请上麦");
            }
        };
    }

    /**
     * Loads the online users and builds a fresh dialog and adapter on every call, assigning the
     * dialog to callDialog; the adapter callback cancels whatever callDialog holds when it fires.
     */
    public void showSpaceCallList(){
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getOnlineUsers();
            }

            @Override
            public void loadOK(View view, Object result) {
                BaseList callList = (BaseList)result;
                RecyclerViewAdapter adapter = new LiveSpaceCallListAdapter(activity, new StringResultCallback() {
                    @Override
                    public void result(String error) {
                        if (callDialog != null) {
                            callDialog.cancel();
                        }
                    }
                });
                callDialog = new BaseDialog(activity, true, R.layout.live_dialog_space_call_list);
                callDialog.initWindow();
                callDialog.matchWidth();
                RecyclerView rcvContent = callDialog.findViewById(R.id.rcv_content);
                RecyclerUtil.createVerticalLinear(rcvContent, true);
                rcvContent.setAdapter(adapter);
                // A null or empty result shows the empty-list text instead of the RecyclerView;
                // loadData is still called with that result.
                if (callList == null || callList.size() <= 0) {
                    callDialog.findViewById(R.id.tv_list_no).setVisibility(View.VISIBLE);
                    callDialog.findViewById(R.id.rcv_content).setVisibility(View.GONE);
                } else {
                    callDialog.findViewById(R.id.tv_list_no).setVisibility(View.GONE);
                    callDialog.findViewById(R.id.rcv_content).setVisibility(View.VISIBLE);
                }
                adapter.loadData(callList);
                callDialog.show();
            }
        };
    }



    /**
     * seatBean and cb must be non-null. Row visibility depends on full, seatBean.state (0, 1 or
     * 2), and whether the seat holds the current user. Rows and divider lines not set VISIBLE keep
     * the visibility the inflated layout gives them. Every row, whether visible or not, reports
     * its index 0 to 7 through cb.
     */
    public void showSeatActionDialog(boolean full, final int seatNumber, final LiveRoomSeatBean seatBean, final TypedResultCallback<Integer> cb) {
        final LiveDialogSpaceSeatActionBinding binding = LiveDialogSpaceSeatActionBinding.inflate(roomView.activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.initWindow();
        dialog.matchWidth();
        final View[] layouts = new View[]{binding.vApply1, binding.vApply2, binding.vApply3, binding.vApply4, binding.vApply5, binding.vApply6, binding.vApply7, binding.vApply8};
        final TextView[] texts = new TextView[]{binding.tvApply1, binding.tvApply2, binding.tvApply3, binding.tvApply4, binding.tvApply5, binding.tvApply6, binding.tvApply7, binding.tvApply8};
        View[] lines = new View[]{binding.vLine1, binding.vLine2, binding.vLine3, binding.vLine4, binding.vLine5, binding.vLine6, binding.vLine7};
        binding.tvSeat.setText(seatNumber + "号麦");
        // Row 2 toggles the user's own mic from roomView.wantMuted, and row 6 toggles the seat
        // from seatBean.isMute.
        texts[2].setText(roomView.wantMuted ? "开麦" : "关麦");
        texts[6].setText(seatBean.isMute ? "座位开麦" : "禁麦座位");


        binding.vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Dialog.cancel also triggers this listener, so choosing a row logs this type "0" event as
        // well as closing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomShowId() + "");
                params.put("num", seatBean.getOrder() + "");
                params.put("type", "0");
                EventLogger.logEventWithParams("space_station_click_seat_pop", params);
            }
        });
        // The visibility block does not depend on i and gives the same result on every pass; only
        // the click listener uses the loop index.
        for (int i = 0; i < layouts.length; i++) {
            if (full) {
                if (seatBean.state == 0) {
                    layouts[3].setVisibility(View.VISIBLE);
                    layouts[5].setVisibility(View.VISIBLE);
                    layouts[6].setVisibility(View.VISIBLE);
                    lines[3].setVisibility(View.VISIBLE);
                    lines[5].setVisibility(View.VISIBLE);
                } else if (seatBean.state == 1) {
                    layouts[5].setVisibility(View.VISIBLE);
                    texts[5].setText("打开座位");
                } else if (seatBean.state == 2) {
                    layouts[7].setVisibility(View.VISIBLE);
                    layouts[6].setVisibility(View.VISIBLE);
                    if (seatBean.uid == UserSession.getUid()) {
                        layouts[1].setVisibility(View.VISIBLE);
                        layouts[2].setVisibility(View.VISIBLE);
                        lines[1].setVisibility(View.VISIBLE);
                        lines[2].setVisibility(View.VISIBLE);
                        lines[6].setVisibility(View.VISIBLE);
                    } else {
                        layouts[4].setVisibility(View.VISIBLE);
                        lines[4].setVisibility(View.VISIBLE);
                        lines[6].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // When full is false, the seat owner gets rows 1, 2 and 7; for other users, state
                // 0 shows row 0, state 1 shows nothing and state 2 shows row 7.
                if (seatBean.uid == UserSession.getUid()) {
                    layouts[1].setVisibility(View.VISIBLE);
                    layouts[2].setVisibility(View.VISIBLE);
                    layouts[7].setVisibility(View.VISIBLE);
                    lines[1].setVisibility(View.VISIBLE);
                    lines[2].setVisibility(View.VISIBLE);
                } else {
                    if (seatBean.state == 0) {
                        layouts[0].setVisibility(View.VISIBLE);
                    } else if (seatBean.state == 1) {
                    } else if (seatBean.state == 2) {
                        layouts[7].setVisibility(View.VISIBLE);
                    }
                }
            }
            final int index = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback, so a callback that opens another
                    // dialog is not stacked on this one.
                    dialog.cancel();
                    cb.result(index);
                }
            });
        }
        dialog.show();
    }

    /**
     * An empty or null url hides the view and clears it: party rooms use INVISIBLE so the view
     * keeps its layout space, other rooms use GONE.
     */
    public void setHeadDecorate(String url) {
        if (!TextUtils.isEmpty(url)) {
            headDecorateView.setVisibility(View.VISIBLE);
            headDecorateView.loadImage(url, ImageView.ScaleType.FIT_CENTER);
        } else {
            headDecorateView.setVisibility(roomView.isParty ? View.INVISIBLE : View.GONE);
            headDecorateView.clear();
        }
    }


    public void setHeadFrame(String url) {
        if (!TextUtils.isEmpty(url)) {
            headFrameView.setVisibility(View.VISIBLE);
            headFrameView.loadImage(url, ImageView.ScaleType.FIT_CENTER);
        } else {
            headFrameView.setVisibility(View.GONE);
            headFrameView.clear();
        }
    }

    public void setAnchorSound(String url) {
        if (soundView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            soundView.setVisibility(View.VISIBLE);
            soundView.loadImage(url, ImageView.ScaleType.FIT_CENTER);
        } else {
            soundView.setVisibility(View.GONE);
            soundView.clear();
        }
    }

    /**
     * Requires anchorHeadView and anchorNameView, so it must not run in space rooms. An empty name
     * keeps the current text. The frame, sound and decorate images load only when initView is set.
     */
    public void refreshAnchorInfo(boolean initView){
        ImageUtil.loadHeadCircle(anchorHeadView, roomView.roomInfo.head);
        if (!TextUtils.isEmpty(roomView.roomInfo.name)) {
            anchorNameView.setText(roomView.roomInfo.name);
        }
        //头像挂件
        if (initView) {
            setHeadFrame(roomView.roomInfo.headFrame);
            setAnchorSound(roomView.roomInfo.anchorSound);
            setHeadDecorate(roomView.roomInfo.headDecorate);
        }
    }

    /**
     * Acts only while callDialog is showing: clear closes it; for a non-host it syncs the action
     * label with the mic state.
     */
    public void updateMicState(boolean clear){
        //更新申请列表界面
        if(callDialog != null && callDialog.isShowing()){
            if(clear){
                callDialog.cancel();
            }else if(!roomView.live){
                if(roomView.linking){
                    // The label check ensures the current user's row is removed only once when
                    // linking first becomes true; later calls see "下麦" and skip it.
                    if(!actionText.getText().toString().equals("下麦")){
                        callAdapter.removeUser(UserSession.getUid());
                        actionText.setText("下麦");
                    }
                }else{
                    actionText.setText(roomView.applyingMic ? "取消申请" : "申请上麦");
                }
            }
        }
    }

    /**
     * Levels 1 and 2 have their own icons, and any other value, including 0 or negative, shows the
     * level 0 icon. The number is capped at nine digits, e.g. 1234567890 displays as 999999999;
     * negative values pass through unchanged.
     */
    public synchronized void setHeatLevel(int level,int heat){
        if(level == 1){
            heatLevelIcon.setImageResource(R.drawable.live_ic_heat_level_1);
        }else if(level == 2){
            heatLevelIcon.setImageResource(R.drawable.live_ic_heat_level_2);
        }else {
            heatLevelIcon.setImageResource(R.drawable.live_ic_heat_level_0);
        }
        heatValueView.setNumberString(String.valueOf(Math.min(heat, 999999999)));
    }
}
