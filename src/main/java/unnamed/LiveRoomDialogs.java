/*
 * Creates on first use, caches and shows the panels of one live room view, and drives two pieces
 * of in-room UI: the fans club header strip and the combo-send gift button. Each show method
 * builds its dialog only when the field is still null and reuses it afterwards, while the cancel,
 * dismiss and refresh methods do nothing for a panel that was never built. Gift sending and box
 * opening run their server call on a pool thread, then post the result back to the room view,
 * which opens a recharge page, a confirm dialog or a reward popup. The sending and openingBox
 * flags stop a second request while one is in flight. After a successful send, showGiftHit starts
 * a countdown that keeps one delayed message 106 queued on the room handler each second while time
 * remains.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.adapter.LiveHeadFansClubUserAdapter;
import com.qk.live.adapter.LivePartyBoxAdapter;
import com.qk.live.bean.LiveBoxBean;
import com.qk.live.bean.LiveDiamondRecommendBean;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.bean.LiveGiveResultBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.box.LiveBoxResultBean;
import com.qk.live.room.gift.LiveGiftDialog;
import com.qk.live.room.gift.LiveGiveBean;
import com.qk.live.view.LiveGiftHitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog fields stay null until the matching show or init method creates them, which is why the
 * methods below null-check them before use.
 */
public class LiveRoomDialogs {
    /**
     * Supplies the mode flags (isParty, isAnchor, isSpace, live), roomInfo, activity, handler and
     * view lookups that every method here reads; it must already be set up when the constructor
     * runs.
     */
    public LiveModeView roomView;
    //礼物面板
    public LiveGiftDialog giftDialog;
    //福袋面板
    public LiveBoxDialog boxDialog;
    /**
     * Built by showMagicWorld; refreshPanel and onTick refresh its countdown, and handleMessage
     * applies lucky awards to it.
     */
    public LiveLuckyDrawDialog micDialog;
    //音乐面板
    public LiveMusicDialog musicDialog;
    //粉丝团面板
    public LiveFansClubDialog fansClubDialog;
    /**
     * Share dialog built once in openShare and rebound to the current room info on every call.
     */
    public LiveShareDialog extraDialog;
    //用户详情
    public UserProfileDialog giftSender;
    //私信面板
    public BaseDialogFragment privateChatDialog;
    /**
     * Replaced by a new card each time showUserCard(long, String, String) runs;
     * dismissPrivateDialogs closes the current one.
     */
    public BaseDialogFragment userCardDialog;
    /**
     * Built and given its window and data once, in showInviteDialog.
     */
    public FriendInviteDialog inviteDialog;
    //创建工作室
    public WorkshopDialog workshopDialog;
    //麦上面板
    public PartyGameDialog microphoneDialog;
    /**
     * Built once in showSeatDialog; its items are built only at creation.
     */
    public LiveAmusementDialog seatDialog;
    //粉丝团状态
    public View fansClubView, fansClubTipView, fansClubEnterView;
    /**
     * Looked up for every room type, but given a click handler and made visible only in anchor
     * rooms whose roomInfo.isQK is false.
     */
    public ImageView fansClubJoinIcon;
    /**
     * Both stay null outside anchor rooms; fansClubNumText is also null when roomInfo.isQK is
     * true, and updateFansClubUsers treats that null as its skip signal.
     */
    public TextView fansClubNumText, fansClubTipText;
    /**
     * Set only in the same branch as fansClubNumText, so a non-null count text also means the list
     * and adapter exist.
     */
    public RecyclerView fansClubUserList;
    public LiveHeadFansClubUserAdapter fansClubAdapter;
    //连送礼物
    public View giftHitBodyView;
    /**
     * Found in initGiftHitViews; all stay null when the layout has no v_gift_hit_body.
     */
    public LiveGiftHitView giftHitView;
    public SimpleDraweeView giftHitIcon;
    public TextView giftHitCountText, giftHitGoldText;
    public View giftHitGoldIcon;
    /**
     * Last bean sendGift accepted; the combo button resends this same bean with continns true, so
     * it keeps the recipient and count stamped on the first send.
     */
    public LiveGiveBean pendingGift;
    /**
     * Seconds left on the combo button; startHitCountdown sets it or counts it down.
     */
    public int hitCountdown;
    /**
     * sending guards sendGift and useProp, openingBox guards openBox, and boxResultShowing is
     * forwarded to the box server call: set true when the user confirms the -1008 prompt and false
     * after a successful open.
     */
    public boolean sending, openingBox, boxResultShowing;
    /**
     * refreshFollowState does nothing while this is null, and updates its flwState after reading
     * the follow state.
     */
    public LiveUserBean followUser;

    /**
     * Private chat is prepared only for party, anchor and space rooms; in other rooms
     * privateChatDialog stays null, so showPrivateMessage shows nothing and dismissPrivateDialogs
     * skips it.
     */
    public LiveRoomDialogs(LiveModeView roomView) {
        this.roomView = roomView;
        if (roomView.isParty || roomView.isAnchor || roomView.isSpace) {
            //私信面板
            privateChatDialog = DialogFactory.createPrivateChatDialog(roomView.activity, true);
            // Refreshes the message red dot on the room view whenever the chat panel closes.
            privateChatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    roomView.refreshMsgRedPoint();
                }
            });
            // Clears values kept on the shared LiveRoomManager singleton so none set before this
            // room was built carries into it.
            LiveRoomManager.getInstance().lastJson = null;

            //reset
            LiveRoomManager.getInstance().extraUid = 0;
        }
        // Both view setups run after roomView is stored because they find their views through it.
        initFansClubViews();
        initGiftHitViews();
    }

    /**
     * Cancels whether or not the box panel is showing.
     */
    public void cancelBoxDialog() {
        if (boxDialog != null) {
            boxDialog.cancel();
        }
    }

    /**
     * Unlike the box panel, the fans club panel is cancelled only while it is showing.
     */
    public void cancelFansClubDialog() {
        if (fansClubDialog != null && fansClubDialog.isShowing()) {
            fansClubDialog.cancel();
        }
    }

    /**
     * MusicPlayer is released whenever the music panel exists, even if it is hidden; if the panel
     * was never built the player is left alone here.
     */
    public void cancelMusicDialog() {
        if (musicDialog != null) {
            if (musicDialog.isShowing()) {
                musicDialog.cancel();
            }
            MusicPlayer.release();
        }
    }

    /**
     * With needLoad false this only builds the panel, which initFansClubViews uses to prepare it
     * ahead of time; the join prompt is re-enabled on every call.
     */
    public void showFansClubDialog(boolean needLoad) {
        if (fansClubDialog == null) {
            fansClubDialog = new LiveFansClubDialog(roomView.activity, true, R.layout.live_dialog_fans_club);
            fansClubDialog.initWindow(true, true);
        }
        fansClubDialog.setSuppressJoinPrompt(false);
        if (needLoad) {
            fansClubDialog.reloadAndShow();
        }
    }

    /**
     * Same as showFansClubDialog, except that joinState is passed to setSuppressJoinPrompt instead
     * of false.
     */
    public void showFansClubDialogAndJoin(boolean needLoad, boolean joinState) {
        if (fansClubDialog == null) {
            fansClubDialog = new LiveFansClubDialog(roomView.activity, true, R.layout.live_dialog_fans_club);
            fansClubDialog.initWindow(true, true);
        }
        fansClubDialog.setSuppressJoinPrompt(joinState);
        if (needLoad) {
            fansClubDialog.reloadAndShow();
        }
    }

    /**
     * fansClubTipView is only looked up in anchor rooms, so this must only be called there. A tap
     * hides the tip and opens the fans purchase page for the room owner and room id when force is
     * true, or the fans club panel otherwise.
     */
    public void showFansClubTip(final boolean force) {
        fansClubTipView.setVisibility(View.VISIBLE);
        fansClubTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansClubTipView.setVisibility(View.GONE);
                if (force) {
                    ActivityRouter.openDhfanBuy(roomView.roomInfo.uid, roomView.roomInfo.id);
                } else {
                    //粉丝团面板
                    showFansClubDialog(true);
                }
            }
        });
        // Auto-hides the tip after 7 * 1000 = 7000 ms; checkActive stops the delayed hide from
        // touching a room that has closed.
        roomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!roomView.checkActive()) {
                    return;
                }
                fansClubTipView.setVisibility(View.GONE);
            }
        }, 7 * 1000);
    }

    //礼物
    public void showGiftDialog(int choiceTabPosition, long userUid, int hitCount) {
        // The listener is attached only when the panel is created; a user tap inside it opens that
        // user's card with no preset name or head.
        if (giftDialog == null) {
            giftDialog = LiveGiftDialog.newInstance();
            //设置dialogFragment选择回调
            giftDialog.setLiveGiftOnDismissListener(new LiveGiftDialog.LiveGiftOnDismissListener() {

                @Override
                public void OnDismissListener(boolean isDismiss) {

                }

                @Override
                public void onUserDetail(long uid, int from) {
                    sendGiftToUserNamed(uid, null, null, from, false);
                }
            });
        }
        // Party rooms offer seated users as recipients: only seats with state 2 and a non-zero uid
        // are listed, and the seat matching userUid is preselected while the rest are unchecked.
        if (roomView.isParty) {//设置派对房的在线用户列表
            List<LiveRoomSeatBean> list = new ArrayList<>();
            boolean containSelect = false;
            if (roomView.roomInfo.seat != null && roomView.roomInfo.seat.length > 0) {
                for (int i = 0; i < roomView.roomInfo.seat.length; i++) {
                    if (roomView.roomInfo.seat[i].state == 2 && roomView.roomInfo.seat[i].uid != 0) {
                        if (userUid == roomView.roomInfo.seat[i].uid) {
                            roomView.roomInfo.seat[i].isChecked = true;
                            containSelect = true;
                        } else {
                            roomView.roomInfo.seat[i].isChecked = false;
                        }
                        list.add(roomView.roomInfo.seat[i]);
                    }
                }
            }
            //添加主播
            if (roomView.roomInfo.uid > 0) {
                // The room owner is added as a pseudo seat at index -1 and put first. It is
                // checked unless userUid > 0 matched a seat; for example, userUid 0 checks the
                // owner, while userUid 55 sitting on a seat checks that seat and leaves the owner
                // unchecked.
                LiveRoomSeatBean room = new LiveRoomSeatBean(-1);
                if (userUid > 0 && containSelect) {
                    room.isChecked = false;
                } else {
                    room.isChecked = true;
                }
                room.head = roomView.roomInfo.head;
                room.uid = roomView.roomInfo.uid;
                room.name = roomView.roomInfo.name;
                room.role = roomView.roomInfo.role;
                list.add(0, room);
            } else {
                // With no owner uid, the first seat is checked only when no user was asked for; if
                // userUid > 0 is not seated, nothing is checked.
                if (list.size() > 0 && userUid <= 0) {
                    list.get(0).isChecked = true;
                }
            }
            giftDialog.setLiveCallUser(list);
        } else if (roomView.isSpace) {
            // Space rooms drop the current user from the list and always check the first remaining
            // seat, ignoring userUid.
            final List<LiveRoomSeatBean> list = new ArrayList<>();
            if (roomView.roomInfo.seat != null && roomView.roomInfo.seat.length > 0) {
                for (int i = 0; i < roomView.roomInfo.seat.length; i++) {
                    if (roomView.roomInfo.seat[i].state == 2 && roomView.roomInfo.seat[i].uid != 0 &&
                            roomView.roomInfo.seat[i].uid != UserSession.getUid()) {
                        list.add(roomView.roomInfo.seat[i]);
                    }
                }
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        list.get(i).isChecked = true;
                    } else {
                        list.get(i).isChecked = false;
                    }
                }
            }
            giftDialog.setLiveCallUser(list);
        }
        // Rooms that are neither party nor space skip the recipient list and go straight to
        // loading the panel.
        giftDialog.loadAndShow(roomView.activity, choiceTabPosition, hitCount);
    }


    //福袋
    public void refreshBagState() {
        // Balances come from UserSession and are written only while the box panel is showing.
        if (boxDialog != null && boxDialog.isShowing()) {
            boxDialog.goldView.setText(String.valueOf(UserSession.getGold()));
            boxDialog.diamondView.setText(String.valueOf(UserSession.getDiamond()));
        }
    }

    //刷新用户详情中的关注状态
    public void refreshFollowState() {
        if (giftSender != null && giftSender.isShowing() && followUser != null) {
            // The follow button is looked up before the request starts so the result is written
            // into the card that was showing at that time.
            final TextView followText = (TextView) giftSender.findViewById(R.id.tv_follow);
            new HttpLoadHelper(roomView.activity, false) {
                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(followUser.uid);
                }

                @Override
                public void loadOK(View errorView, Object data) {
                    // loadOK casts data to int, so the state code from getStateCode must arrive as
                    // an Integer.
                    int value = (int) data;
                    // Any code above 1 counts as followed; flwState then becomes 3 when
                    // DialogFactory reports a mutual follow, else 2. A code of 0 or 1 shows the
                    // white follow button and sets flwState to 1.
                    if (value > 1) {
                        followText.setText("已关注");
                        followText.setTextColor(0xFF999999);
                        LogUtil.assertLog("follow", "已关注");
                        followUser.flwState = DialogFactory.isMutualFollow() ? 3 : 2;
                    } else {
                        followText.setText("关注");
                        followText.setTextColor(0xFFFFFFFF);
                        LogUtil.assertLog("follow", "未关注");
                        followUser.flwState = 1;
                    }
                }
            };
        }
    }

    //对话框
    public void dismissAll() {
        // Closes only the gift panel, the private chat and the user card; box, music, fans club
        // and other panels stay open.
        dismissGiftDialog();
        dismissPrivateDialogs();
    }

    public void dismissGiftDialog() {
        if (giftDialog != null) {
            // dismissAllowingStateLoss lets the fragment close even after the host has saved its
            // instance state, where a plain dismiss would throw.
            giftDialog.dismissAllowingStateLoss();
        }
    }

    public void dismissPrivateDialogs() {
        if (privateChatDialog != null) {
            privateChatDialog.dismiss();
        }
        if (userCardDialog != null) {
            userCardDialog.dismiss();
        }
    }

    public void refreshMusicDialog() {
        if (musicDialog != null) {
            musicDialog.refreshPlayState();
        }
    }

    public void refreshPanel() {
        if (micDialog != null) {
            micDialog.updateCountdown();
        }
    }

    public void handleMessage(LiveMessage bean) {
        if (micDialog != null) {
            // The second argument to applyAward is false when the message comes from the host uid
            // and true for anyone else.
            if (roomView.isHostUid(bean.uid)) {
                micDialog.applyAward(bean.luckyAward, false);
            } else {
                micDialog.applyAward(bean.luckyAward, true);
            }
        }
    }

    public void playNextMusic() {
        // The music panel's existence is the gate; skipping the track goes through the static
        // MusicPlayer, not the panel.
        if (musicDialog != null) {
            MusicPlayer.playNext();
        }
    }

    public void onTick() {
        if (micDialog != null) {
            micDialog.updateCountdown();
        }
    }

    public void updateFansClubUsers(List<LiveFansClubPageBean.FansBean> list) {
        // A null list is ignored, while an empty one shows 0. The count shown is the list size,
        // and it is also stored as roomInfo.fansClubNum.
        if (roomView.checkActive() && fansClubNumText != null && list != null) {
            roomView.roomInfo.fansClubNum = list.size();
            fansClubNumText.setText(String.valueOf(list.size()));
            fansClubAdapter.loadData(list);
        }
    }

    public void refreshFansClubDialog() {
        // Reloads only while the panel is showing; a hidden panel keeps its old data.
        if (fansClubDialog != null && fansClubDialog.isShowing()) {
            fansClubDialog.reloadAndShow();
        }
    }

    public void clearFansClubCallback() {
        if (fansClubDialog != null) {
            // Clears the panel's callback without closing the panel.
            fansClubDialog.setCallback(null);
        }
    }

    public void updateFansClubJoin(boolean joinState, boolean isJoinFansClub, StringResultCallback callback) {
        // In the user's own live room the join icon is always hidden and stored state is left
        // unchanged.
        if (roomView.checkActive() && fansClubJoinIcon != null) {
            if (roomView.live) {
                fansClubJoinIcon.setVisibility(View.GONE);
            } else {
                // The callback fires only on a change from not joined to joined with joinState
                // false. Example: stored false, isJoinFansClub true, joinState false fires it
                // once; a repeat call with the same values finds stored true and stays silent.
                if (!joinState && isJoinFansClub && !roomView.roomInfo.isJoinFansClub) {
                    if (callback != null) {
                        callback.result(null);
                    }
                }
                roomView.roomInfo.isJoinFansClub = isJoinFansClub;
                fansClubJoinIcon.setVisibility(isJoinFansClub ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void refreshGiftState() {
        // Uses the fragment's isVisible rather than a dialog isShowing check, and writes the same
        // UserSession balances as refreshBagState.
        if (giftDialog != null && giftDialog.isVisible()) {
            giftDialog.tvGold.setText(String.valueOf(UserSession.getGold()));
            giftDialog.tvDiamond.setText(String.valueOf(UserSession.getDiamond()));
        }
    }

    public void showUserCard(long userId, String name, String avatar) {
        // The private chat is closed first, then a fresh card replaces the field.
        if (privateChatDialog != null) {
            privateChatDialog.dismiss();
        }
        userCardDialog = DialogFactory.createUserCardDialog(roomView.activity, userId, name, avatar);
        userCardDialog.show(roomView.activity, "live");
    }

    public void showPrivateMessage() {
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "直播间_私信");
        extra.put("room_id", roomView.roomInfo.id + "");
        // requireLogin returning true means this call was blocked for login, so the chat is not
        // opened; the map carries the source and room id for that flow.
        if (roomView.requireLogin(null, null, null, extra)) {
            return;
        }
        if (privateChatDialog != null) {
            privateChatDialog.show(roomView.activity, "live");
        }
    }

    /**
     * These accessors hand out views found in initFansClubViews; all but the join icon are null
     * outside anchor rooms.
     */
    public View getBottomContainer() {
        return fansClubView;
    }

    public View getFansClubInfo() {
        return fansClubTipView;
    }

    public View getMenuView() {
        // The join icon is looked up for every room type, so this is the only accessor here that
        // can be non-null outside anchor rooms.
        return fansClubJoinIcon;
    }

    public final String formatCountdownText(int time) {
        // Pads minutes and seconds to two digits without capping minutes: 125 gives 2 and 5, so
        // "剩余时间  02:05", and 3600 gives "60:00".
        int minute = time / 60;
        int second = time % 60;
        return "剩余时间  " + (minute > 9 ? minute : "0" + minute) + ":" + (second > 9 ? second : "0" + second);
    }

    public TextView getFansTipView() {
        return fansClubTipText;
    }

    public View getFansLayout() {
        // Null when roomInfo.isQK is true, since the user list is only found in the other branch.
        return fansClubUserList;
    }

    public void initFansClubViews() {
        fansClubJoinIcon = (ImageView) roomView.findViewById(R.id.iv_fans_club_join);
        // Anchor rooms build the fans club panel without loading it and find the strip views;
        // other rooms get only the join icon.
        if (roomView.isAnchor) {
            showFansClubDialog(false);
            //粉丝团状态
            fansClubView = roomView.findViewById(R.id.v_fans_club);
            fansClubEnterView = roomView.findViewById(R.id.v_fans_club_enter);
            // With isQK the strip is hidden and its listeners, user list and count text are never
            // set up, leaving those fields null.
            if (roomView.roomInfo.isQK) {
                fansClubView.setVisibility(View.GONE);
            } else {
                fansClubView.setVisibility(View.VISIBLE);
                fansClubEnterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_click_top_fans", "room_id", String.valueOf(roomView.roomInfo.id));
                        //粉丝团面板
                        showFansClubDialog(true);
                    }
                });
                // Shown here; updateFansClubJoin later hides it once the user joins or when the
                // room is the user's own live room.
                fansClubJoinIcon.setVisibility(View.VISIBLE);
                fansClubJoinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "2");
                        map.put("official", roomView.roomInfo.isQK ? "1" : "0");
                        EventLogger.logEventWithParams("live_room_click_head_below_follow", map);
                        //粉丝团面板
                        showFansClubDialog(true);
                    }
                });
                fansClubUserList = (RecyclerView) roomView.findViewById(R.id.rv_fans_club_user);
                RecyclerUtil.createVerticalLinear(fansClubUserList, true);
                fansClubAdapter = new LiveHeadFansClubUserAdapter(roomView.activity);
                fansClubUserList.setAdapter(fansClubAdapter);
                fansClubAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object bean, int position) {
                        LiveFansClubPageBean.FansBean data = (LiveFansClubPageBean.FansBean) bean;
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(data.uid));
                        // Rank is reported one-based, so the first item has rank 1.
                        map.put("rank", String.valueOf(position + 1));
                        map.put("room_id", String.valueOf(roomView.roomInfo.id));
                        EventLogger.logEventWithParams("live_room_click_top_fans_seat", map);

                        // Mystery users cannot be opened by others and only get a toast; a user
                        // tapping their own entry still opens the card.
                        if (data.is_mystery && data.uid != UserSession.getUid()) {
                            ToastUtil.show("该用户开通了神秘人特权");
                            return;
                        }
                        // The card opens with the known name and head and the from code 4 for this
                        // entry point.
                        sendGiftToUserNamed(data.uid, data.name, data.head, 4, data.is_mystery);
                    }
                });
                fansClubNumText = (TextView) roomView.findViewById(R.id.tv_fans_club_num);
            }
            //粉丝团Tip
            fansClubTipView = roomView.findViewById(R.id.v_fans_club_tip);
            // The tip views are found in every anchor room, isQK or not, which showFansClubTip
            // relies on.
            fansClubTipText = (TextView) roomView.findViewById(R.id.tv_fans_club_tip);
        }
    }

    public void initGiftHitViews() {
        giftHitBodyView = roomView.findViewById(R.id.v_gift_hit_body);
        // Without the body view the method stops and all other hit fields stay null.
        if (giftHitBodyView == null)
            return;
        roomView.findViewById(R.id.v_gift_hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combo button resends pendingGift with continns true, which logs the continue
                // event and passes the flag to the server.
                sendGift(pendingGift, true);
            }
        });
        giftHitView = (LiveGiftHitView) roomView.findViewById(R.id.v_gift_hit_progress);
        giftHitView.setupArc(0xFFFF7C66, 0xFFFF1563, ScreenUtil.dp2px(65f), ScreenUtil.dp2px(1f), ScreenUtil.dp2px(4f), 5, 360);
        giftHitIcon = (SimpleDraweeView) roomView.findViewById(R.id.iv_gift_hit);
        giftHitCountText = (TextView) roomView.findViewById(R.id.tv_gift_hit_count);
        giftHitGoldIcon = roomView.findViewById(R.id.v_gift_hit_gold_icon);
        giftHitGoldText = (TextView) roomView.findViewById(R.id.tv_gift_hit_gold);
    }

    public void openBox(final LiveBoxBean bean, int num, final int layoutId, final BoxCallback callback) {
        // Checks run in order: room active, no open in flight, bean present and unlocked. A num of
        // 0 or below becomes 1.
        if (!roomView.checkActive()) {
            return;
        }
        if (openingBox || bean == null || bean.lock) {
            return;
        }
        if (num <= 0) {
            num = 1;
        }
        final int count = num;
        // In the user's own non-party live room a toast explains the box cannot be opened, and no
        // request starts.
        if (roomView.live && !roomView.isParty) {
            ToastUtil.show("不能在自己的直播间开福袋哦~");
            return;
        }
        // Set before the worker starts and cleared at the end of the worker's run, so it covers
        // the server call; the reward popup is posted separately.
        openingBox = true;
        Map<String, String> extra = new HashMap<>();
        extra.put("name", bean.name);
        extra.put("price", Integer.toString(bean.price));
        extra.put("num", Integer.toString(count));
        EventLogger.logEventWithParams("live_room_open_box", extra);
        // The owner uid is read on the calling thread and captured for the worker.
        final long uid = roomView.roomInfo.uid;
        //开宝箱
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Anchor rooms send an empty uid string, others send bean.uids; boxResultShowing
                // is forwarded as it stands at the moment of the call.
                final BaseList<LiveBoxResultBean> list = LiveRoomManager.getInstance().openBox(uid, bean.id, count, boxResultShowing, roomView.isAnchor ? "" : bean.uids);
                if (!roomView.checkActive()) {
                    return;
                }
                // A null result shows nothing, but openingBox is still cleared below.
                if (list != null) {
                    roomView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The callback receives the raw result before any code check, so
                                // it also sees the failure codes handled below.
                                callback.onResult(list);
                            }
                            // Result code -7 logs the recharge entry and opens the recharge page
                            // instead of a popup.
                            if (list.getRC() == -7) {
                                Map<String, String> map = new HashMap<>();
                                map.put("from", "开福袋");
                                map.put("room_id", String.valueOf(roomView.roomInfo.id));
                                EventLogger.logEventWithParams("enter_gold_recharge_page", map);
                                ActivityRouter.openCharge("直播间_福袋打开");
                                return;
                            }
                            // Code -1008 shows the server's error text; confirming sets
                            // boxResultShowing and retries with the same bean, count, layout and
                            // callback, so the retry carries the flag to the server.
                            if (list.getRC() == -1008) {
                                ConfirmDialog dialog = new ConfirmDialog(roomView.activity, true, true, "",
                                        list.getError(), "确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        boxResultShowing = true;
                                        openBox(bean, count, layoutId, callback);
                                    }
                                }, true);
                                dialog.show();
                                return;
                            }
                            // On success the flag is reset and the box panel's balances are
                            // refreshed before any popup.
                            if (list.isOK()) {
                                boxResultShowing = false;
                                refreshBagState();
                                //派对福袋的展示
                                if (roomView.isParty) {
                                    // Party rooms use their own popup: one reward fills the single
                                    // slot; more rewards go in a 4-column grid.
                                    final BaseDialog dialog = new BaseDialog(roomView.activity, true, R.layout.live_dialog_party_box_reward);
                                    if (list.size() == 1) {
                                        ImageUtil.loadHeadCircle(dialog.findViewById(R.id.iv_head_one), (list.get(0)).head);
                                        ImageUtil.loadFitCenter(dialog.findViewById(R.id.iv_gift_one), list.get(0).url);
                                        ((TextView) dialog.findViewById(R.id.tv_gift_one)).setText(list.get(0).name);

                                    } else {
                                        ((TextView) dialog.findViewById(R.id.tv_title)).setText("恭喜你开出");

                                        dialog.findViewById(R.id.iv_head_one).setVisibility(View.GONE);
                                        ((TextView) dialog.findViewById(R.id.tv_one_last)).setVisibility(View.GONE);
                                        dialog.findViewById(R.id.iv_gift_one).setVisibility(View.GONE);
                                        dialog.findViewById(R.id.tv_gift_one).setVisibility(View.GONE);

                                        RecyclerView rcvBox = (RecyclerView) dialog.findViewById(R.id.rcv_box);
                                        rcvBox.setVisibility(View.VISIBLE);
                                        RecyclerUtil.setupGridLayout(rcvBox, false, 4);
                                        RecyclerViewAdapter boxAdapter = new LivePartyBoxAdapter(roomView.activity);
                                        rcvBox.setAdapter(boxAdapter);
                                        // Exactly 9 rewards show the first as the top prize and
                                        // the other eight in the grid; subList(1, 9) covers
                                        // indices 1 to 8.
                                        if (list.size() == 9) {
                                            ((View) dialog.findViewById(R.id.v_gift_9)).setVisibility(View.VISIBLE);
                                            ImageUtil.loadFitCenter(dialog.findViewById(R.id.iv_top_gift), list.get(0).url);
                                            ImageUtil.loadHeadCircle(dialog.findViewById(R.id.iv_top_head), list.get(0).head);
                                            ((TextView) dialog.findViewById(R.id.tv_top_name)).setText(list.get(0).name);

                                            boxAdapter.loadData(list.subList(1, 9));
                                        } else {
                                            boxAdapter.loadData(list);
                                        }
                                    }
                                    // "Again" cancels the popup and opens one more box with the
                                    // same bean.
                                    dialog.findViewById(R.id.v_again).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            openBox(bean, 1, layoutId, callback);
                                        }
                                    });
                                    // "Other" cancels, tells the callback the popup closed and
                                    // reopens the box panel with uid 0.
                                    dialog.findViewById(R.id.v_other).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            if (callback != null) {
                                                callback.onClose();
                                            }
                                            showBoxDialog(0);
                                        }
                                    });
                                    dialog.show();
                                    // Returning here keeps party rooms out of the standard reward
                                    // popup below.
                                    return;
                                }
                                // A layoutId of 0 selects the default reward layout; any other id
                                // must contain the views looked up below.
                                final Dialog dialog = new BaseDialog(roomView.activity, true, layoutId == 0 ? R.layout.live_dialog_box_reward : layoutId);
                                final View end = dialog.findViewById(R.id.v_reward);
                                final View[] cell, top;
                                final TextView[] name;
                                final ImageView show = (ImageView) dialog.findViewById(R.id.iv_effect);
                                final View one = dialog.findViewById(R.id.v_reward_one);
                                final View ten = dialog.findViewById(R.id.v_reward_ten);
                                // Sized 10 to match the ten slot ids; the flip animation indexes
                                // these arrays by reward position.
                                cell = new View[10];
                                top = new View[10];
                                name = new TextView[10];
                                // One reward uses the single slot, anything else uses the ten-slot
                                // grid.
                                if (list.size() == 1) {
                                    one.setVisibility(View.VISIBLE);
                                    ten.setVisibility(View.GONE);
                                    ImageUtil.loadFitCenter(dialog.findViewById(R.id.iv_reward), list.get(0).url);
                                    TextView rewardNameTV = ((TextView) dialog.findViewById(R.id.tv_reward));
                                    rewardNameTV.setText(list.get(0).name);
                                    if (AppInfo.isFlagApp()) {
                                        ((TextView) dialog.findViewById(R.id.tv_reward)).setTextColor(0xFFFFFFFF);
                                    }
                                } else {
                                    one.setVisibility(View.GONE);
                                    ten.setVisibility(View.VISIBLE);
                                    int[] viewIds = new int[]{R.id.v_reward_1, R.id.v_reward_2, R.id.v_reward_3, R.id.v_reward_4
                                            , R.id.v_reward_5, R.id.v_reward_6, R.id.v_reward_7, R.id.v_reward_8
                                            , R.id.v_reward_9, R.id.v_reward_10,};
                                    int[] nameIds = new int[]{R.id.tv_reward_1, R.id.tv_reward_2, R.id.tv_reward_3, R.id.tv_reward_4
                                            , R.id.tv_reward_5, R.id.tv_reward_6, R.id.tv_reward_7, R.id.tv_reward_8
                                            , R.id.tv_reward_9, R.id.tv_reward_10,};
                                    int[] viewImgs = new int[]{R.id.iv_reward_1, R.id.iv_reward_2, R.id.iv_reward_3, R.id.iv_reward_4
                                            , R.id.iv_reward_5, R.id.iv_reward_6, R.id.iv_reward_7, R.id.iv_reward_8
                                            , R.id.iv_reward_9, R.id.iv_reward_10,};
                                    int[] viewTops = new int[]{R.id.v_reward_top_1, R.id.v_reward_top_2, R.id.v_reward_top_3, R.id.v_reward_top_4
                                            , R.id.v_reward_top_5, R.id.v_reward_top_6, R.id.v_reward_top_7, R.id.v_reward_top_8
                                            , R.id.v_reward_top_9, R.id.v_reward_top_10,};
                                    // Slots past the reward count turn INVISIBLE, so they keep
                                    // their space: 3 rewards fill slots 0 to 2 and hide 3 to 9,
                                    // and past 10 rewards only the first ten appear.
                                    for (int i = 0; i < viewIds.length; i++) {
                                        cell[i] = dialog.findViewById(viewIds[i]);
                                        top[i] = dialog.findViewById(viewTops[i]);
                                        name[i] = ((TextView) dialog.findViewById(nameIds[i]));
                                        if (i < list.size()) {
                                            ImageUtil.loadFitCenter(dialog.findViewById(viewImgs[i]), list.get(i).url);
                                        } else {
                                            cell[i].setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                                // The non-null tag marks the popup as busy; every button below
                                // ignores taps until the show listener clears it.
                                end.setVisibility(View.INVISIBLE);
                                end.setTag(true);
                                dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Ignores taps while the reveal animation is still
                                        // running.
                                        if (end.getTag() != null) {
                                            return;
                                        }
                                        EventLogger.logEventWithParam("live_room_click_box_result_close", "room_id", String.valueOf(roomView.roomInfo.id));
                                        dialog.cancel();
                                    }
                                });
                                dialog.findViewById(R.id.v_open_1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (end.getTag() != null) {
                                            return;
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("type", "1");
                                        map.put("room_id", String.valueOf(roomView.roomInfo.id));
                                        EventLogger.logEventWithParams("live_room_click_box_result_give", map);
                                        dialog.cancel();
                                        openBox(bean, 1, layoutId, callback);
                                    }
                                });
                                dialog.findViewById(R.id.v_open_10).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (end.getTag() != null) {
                                            return;
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("type", "2");
                                        map.put("room_id", String.valueOf(roomView.roomInfo.id));
                                        EventLogger.logEventWithParams("live_room_click_box_result_give", map);
                                        dialog.cancel();
                                        openBox(bean, 10, layoutId, callback);
                                    }
                                });
                                View other = dialog.findViewById(R.id.v_other);
                                if (other != null) {
                                    other.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (end.getTag() != null) {
                                                return;
                                            }
                                            EventLogger.logEvent("live_room_click_box_result_other");
                                            dialog.cancel();
                                            if (callback != null) {
                                                callback.onClose();
                                            }
                                            showBoxDialog(0);
                                        }
                                    });
                                }
                                // close, "again" and "other" all close the popup through cancel,
                                // so this listener runs for them too: it reports the close and
                                // schedules a message panel scroll.
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onClose();
                                        }
                                        roomView.msgPanel.scheduleScrollLater(0);
                                    }
                                });
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onShow();
                                        }
                                        if (show != null) {
                                            ImageUtil.startAnimation(show);
                                        }
                                        // The reward area pops in over 200 ms, fading from 0 to 1
                                        // while scaling from 0.25 to 1 around its centre.
                                        AnimationSet set = new AnimationSet(true);
                                        AlphaAnimation alpha = new AlphaAnimation(0, 1);
                                        ScaleAnimation scale = new ScaleAnimation(0.25f, 1, 0.25f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        set.addAnimation(alpha);
                                        set.addAnimation(scale);
                                        set.setDuration(200);
                                        set.setInterpolator(new LinearInterpolator());
                                        end.setVisibility(View.VISIBLE);
                                        end.startAnimation(set);
                                        // A single reward has no flip sequence, so the buttons
                                        // unlock at once.
                                        if (list.size() == 1) {
                                            end.setTag(null);
                                        } else {
                                            final int animationCount;
                                            // Only as many flips as filled slots, capped at 10.
                                            if (list.size() < 10) {
                                                animationCount = list.size();
                                            } else {
                                                animationCount = 10;
                                            }
                                            for (int i = 0; i < animationCount; i++) {
                                                final int anminactionI = i;
                                                final Animation.AnimationListener listener = new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        try {
                                                            name[anminactionI].setText(list.get(anminactionI).name);
                                                            name[anminactionI].getPaint().setFakeBoldText(true);
                                                            top[anminactionI].setVisibility(View.GONE);
                                                            ScaleAnimation _0to1 = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
                                                            _0to1.setDuration(200);
                                                            _0to1.setFillAfter(false);
                                                            cell[anminactionI].startAnimation(_0to1);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                };
                                                // Each cell shrinks horizontally over 200 ms,
                                                // starting i * 200 ms in, and fillAfter holds it
                                                // collapsed until its listener writes the name,
                                                // hides the top cover and grows it back. Example:
                                                // cell 3 starts at 600 ms, is collapsed by 800 and
                                                // fully back by 1000.
                                                ScaleAnimation _1to0 = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
                                                _1to0.setDuration(200);
                                                _1to0.setStartOffset(i * 200);
                                                _1to0.setFillAfter(true);
                                                _1to0.setAnimationListener(listener);
                                                cell[i].startAnimation(_1to0);
                                            }
                                            // Unlocks after 200 + count * 200 ms, when the last
                                            // cell has grown back: with 10 rewards the last flip
                                            // starts at 1800, collapses by 2000 and finishes at
                                            // 2200.
                                            roomView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    end.setTag(null);
                                                }
                                            }, 200 + animationCount * 200);
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                }
                // Cleared on the worker thread once any result has been posted.
                openingBox = false;
            }
        });
    }

    public void showMagicWorld(boolean showLoading) {
        // Built once; the dismiss listener is cleared on each call before loading awards.
        if (micDialog == null) {
            micDialog = new LiveLuckyDrawDialog(roomView.activity, true);
            micDialog.initWindow();
        }
        micDialog.setOnDismissListener(null);
        micDialog.loadAward(showLoading);
    }

    public void showMusicDialog() {
        if (musicDialog == null) {
            musicDialog = new LiveMusicDialog(roomView.activity, true, R.layout.live_dialog_music);
            musicDialog.initWindow(true, true);
        }
        musicDialog.show();
    }

    public void showInviteDialog() {
        // initWindow and initData run only when the dialog is first built.
        if (inviteDialog == null) {
            inviteDialog = new FriendInviteDialog(roomView.activity, roomView, true);
            inviteDialog.initWindow();
            inviteDialog.initData();
        }
        inviteDialog.show();
    }

    public void openShare(String extra) {
        if (extraDialog == null) {
            extraDialog = new LiveShareDialog(roomView.activity, true, roomView);
        }
        // Rebound on each call so the share uses the current room info and extra.
        extraDialog.bind(roomView.roomInfo, extra);
        extraDialog.show();
    }

    public void showUserCard(long uid, int from, boolean isMystery) {
        showUserCard(uid, null, null, from, isMystery, null);
    }

    /**
     * Opens the same user card as showUserCard; no gift is sent here.
     */
    public void sendGiftToUserNamed(long uid, String nickName, String head, int from, boolean isMystery) {
        showUserCard(uid, nickName, head, from, isMystery, null);
    }

    public void showUserCard(long uid, String nickName, String head, int from, boolean isMystery, StringResultCallback callback) {
        // A single profile dialog is reused for every user and receives the new user on each call.
        if (giftSender == null) {
            giftSender = new UserProfileDialog(roomView.activity);
        }
        giftSender.showUser(uid, nickName, head, from, isMystery, callback);
    }

    /**
     * Synchronized so the sending check and set cannot interleave between callers. Checks run in
     * order: active room, bean present, login, self-gifting, then the type-specific item and
     * in-flight check.
     */
    public synchronized void sendGift(final LiveGiveBean bean, final boolean continns) {
        if (!roomView.checkActive()) {
            return;
        }
        if (bean == null) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "直播间_礼物赠送");
        extra.put("room_id", roomView.roomInfo.id + "");
        if (roomView.requireLogin(null, null, null, extra)) {
            return;
        }
        // The user's own live room in anchor, relay or mode-four layout refuses gifts with a
        // toast.
        if (roomView.live && (roomView.isAnchor || roomView.isRelayMode || roomView.isModeFour)) {
            ToastUtil.show("不能给自己送礼呦~");
            return;
        }
        // giftType 1 needs bean.gift; any other type is treated as a backpack item and needs
        // bean.backpack.
        if (bean.giftType == 1) {
            if (sending || bean.gift == null) {
                return;
            }
            if (continns) {
                Map<String, String> map = new HashMap<>();
                map.put("gift_id", String.valueOf(bean.gift.id));
                map.put("room_id", String.valueOf(roomView.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_gift_continue", map);
            }
        } else {
            if (sending || bean.backpack == null) {
                return;
            }
            if (continns) {
                Map<String, String> map = new HashMap<>();
                map.put("gift_id", String.valueOf(bean.backpack.id));
                map.put("room_id", String.valueOf(roomView.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_gift_continue", map);
            }
        }
        // Stamps the room owner's uid and name onto the bean before it is stored and sent.
        bean.setUserInfo(roomView.roomInfo.uid, roomView.roomInfo.name);
        // Stored before the request, so the combo button resends this bean even if the request
        // fails.
        pendingGift = bean;
        sending = true;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final LiveGiveResultBean result;
                // Space rooms call giveGift, others giveGiftWithIcon; a normal gift sends its id
                // with backpack id 0, while a backpack item sends gift id 0 with its backpack id.
                if (bean.giftType == 1) {
                    if (roomView.isSpace) {
                        result = LiveRoomManager.getInstance().giveGift(bean.uid, bean.gift.id, bean.num,
                                continns, false, 0, bean.uids);
                    } else {
                        result = LiveRoomManager.getInstance().giveGiftWithIcon(bean.uid, bean.gift.id, bean.num,
                                continns, false, 0, bean.uids);
                    }
                } else {
                    if (roomView.isSpace) {
                        result = LiveRoomManager.getInstance().giveGift(bean.uid, 0, bean.num, continns,
                                false, bean.backpack.id, bean.uids);
                    } else {
                        result = LiveRoomManager.getInstance().giveGiftWithIcon(bean.uid, 0, bean.num, continns,
                                false, bean.backpack.id, bean.uids);
                    }
                }
                if (!roomView.checkActive()) {
                    return;
                }
                if (result != null) {
                    roomView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Code -7 logs and opens recharge; code -1001 prompts to join the
                                // fans club and links to its intro page.
                                if (result.getRC() == -7) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("from", "送礼");
                                    map.put("room_id", String.valueOf(roomView.roomInfo.id));
                                    EventLogger.logEventWithParams("enter_gold_recharge_page", map);
                                    ActivityRouter.openCharge("直播间_礼物赠送");
                                    return;
                                }
                                if (result.getRC() == -1001) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(roomView.activity, true, null,
                                            "加入粉丝团才可赠送礼物哦～", "我再想想", "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonJump.jumpToUrl(roomView.activity, CommonHttpManager.encryptParams("app/fan/privilege_and_intro.html"));
                                        }
                                    }, true);
                                    confirmDialog.show();
                                    return;
                                }
                                // On success the gift panel closes, the combo button starts, and
                                // any coupons in the result are shown.
                                if (result.isOK()) {
                                    dismissGiftDialog();
                                    showGiftHit(bean, result);
                                    //显示优惠卷
                                    List<CouponBean> couponList = result.couponList;
                                    if (couponList != null && couponList.size() > 0) {
                                        LiveDialogs.showCouponDialog(roomView.activity, result.couponList, "live").show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Cleared under the same lock as the synchronized methods, and also after a null
                // result.
                synchronized (LiveRoomDialogs.this) { sending = false; }
            }
        });
    }

    /**
     * Needs a backpack item and no gift send in flight, then asks the server through
     * getDiamondRecommend with the bean's uid and backpack ids.
     */
    public synchronized void useProp(LiveGiveBean bean) {
        if (!roomView.checkActive()) {
            return;
        }
        if (sending) {
            return;
        }
        if (bean == null || bean.backpack == null) {
            return;
        }
        bean.setUserInfo(roomView.roomInfo.uid, roomView.roomInfo.name);
        new HttpLoadHelper(roomView.activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getDiamondRecommend(bean.uid, 17, bean.backpack.id, bean.backpack.user_gid, null);
            }

            @Override
            public void loadOK(View errorView, Object data) {
                if (!roomView.checkActive()) {
                    return;
                }
                LiveDiamondRecommendBean diamondRecommendBean = (LiveDiamondRecommendBean) data;
                // For an OK response the gift panel closes either way; the failure dialog appears
                // only when the response is a diamond recommendation that did not succeed. A
                // non-OK response shows the server error as a toast.
                if (diamondRecommendBean.isOK()) {
                    if (diamondRecommendBean.isDiamondRecommend && !diamondRecommendBean.is_success) {
                        //送礼失败
                        final Dialog dialogFail = new BaseDialog(roomView.activity, false, R.layout.live_dialog_diamond_recommend_fail);
                        TextView tv_des = (TextView) dialogFail.findViewById(R.id.tv_des);
                        TextView tv_tms = (TextView) dialogFail.findViewById(R.id.tv_tms);
                        tv_des.setText(diamondRecommendBean.des);
                        // tms and getSysTms are in milliseconds, so the difference divided by 1000
                        // gives whole seconds: 90,000 ms ahead gives 90, shown as "01:30", and
                        // zero or less shows 00:00.
                        int tms = (int) ((diamondRecommendBean.tms - roomView.getSysTms()) / 1000);
                        if (tms > 0) {
                            tv_tms.setText(formatCountdownText(tms));
                        } else {
                            tv_tms.setText("剩余时间  00:00");
                        }
                        dialogFail.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFail.cancel();
                            }
                        });
                        dialogFail.show();
                    }
                    dismissGiftDialog();
                } else {
                    ToastUtil.show(diamondRecommendBean.getError());
                }
            }
        };
    }

    public void showBoxDialog(long uid) {
        if (boxDialog == null) {
            boxDialog = new LiveBoxDialog(roomView.activity, true, R.layout.live_dialog_box);
            boxDialog.initWindow();
        }
        // Passes the room owner uid with the target uid; openBox's "other" button passes 0.
        boxDialog.showWithUser(roomView.roomInfo.uid, uid);
    }

    public void setGiftDismissCallback(final StringResultCallback callback) {
        if (giftDialog != null) {
            // Replaces the listener set in showGiftDialog, so a user tap in the panel no longer
            // opens a card. The callback runs once when isDismiss is false, then the listener
            // unregisters; nothing happens if the gift panel was never built.
            giftDialog.setLiveGiftOnDismissListener(new LiveGiftDialog.LiveGiftOnDismissListener() {
                @Override
                public void onUserDetail(long uid, int from) {

                }

                @Override
                public void OnDismissListener(boolean isDismiss) {
                    if (!isDismiss) {
                        if (callback != null) {
                            callback.result(null);
                        }
                        giftDialog.unRegisterLiveGiftOnDismissListener();
                    }
                }
            });
        }
    }

    public void showGuideStep() {
        if (workshopDialog == null) {
            workshopDialog = new WorkshopDialog(roomView.activity);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("room_id", String.valueOf(roomView.roomInfo.id));
        EventLogger.logEventWithParams("click_live_room_create_workshop_btn", map);
        // Logs the click, then reloads the workshop data on the cached dialog.
        workshopDialog.reloadWorkshop();
    }

    public void showTip(String des) {
        // Messages are dropped until showGuideStep has built the workshop dialog.
        if (workshopDialog != null) {
            workshopDialog.updateWorkshopMessage(des);
        }
    }

    public void resumeMusic() {
        if (musicDialog != null) {
            // Resume is routed through runOnUi, so callers off the main thread can use it.
            roomView.runOnUi(new Runnable() {
                @Override
                public void run() {
                    musicDialog.resume();
                }
            });
        }
    }

    public void stopLink() {
        if (microphoneDialog == null) {
            microphoneDialog = new PartyGameDialog(roomView.activity, true, R.layout.live_dialog_microphone);
            microphoneDialog.initWindow();
        }
        // The game is marked started only when roomInfo.gameStatus is 1, checked on every show.
        microphoneDialog.setGameStarted(roomView.roomInfo.gameStatus == 1);
        microphoneDialog.show();
    }

    public void showSeatDialog() {
        if (seatDialog == null) {
            seatDialog = new LiveAmusementDialog(roomView.activity, roomView, true);
            seatDialog.initWindow();
            seatDialog.buildItems();
        }
        seatDialog.show();
    }

    // time == -1 counts the running countdown down by one second
    public void startHitCountdown(int time) {
        // Removing pending 106 messages first keeps at most one tick queued. A positive time shows
        // the body and restarts the arc for time * 1000 ms; -1 decrements without restarting it;
        // reaching 0 or below stops and hides it. Example: 5 then five ticks runs 4, 3, 2, 1, 0
        // and hides at 0.
        roomView.handler.removeMessages(106);
        if (time == -1) {
            --hitCountdown;
        } else {
            hitCountdown = time;
        }

        if (hitCountdown <= 0) {
            giftHitView.stop();
            giftHitBodyView.setVisibility(View.GONE);
        } else {
            if (time > 0) {
                giftHitBodyView.setVisibility(View.VISIBLE);
                giftHitView.setTime(time * 1000);
                giftHitView.start();
            }
            roomView.handler.sendEmptyMessageDelayed(106, 1000);
        }
    }

    public synchronized void showGiftHit(LiveGiveBean bean, LiveGiveResultBean result) {
        // A hit_time of 0 falls back to 5 seconds. The icon comes from result.icon unless it is
        // empty, then from the gift url. price_type 0 shows the gold balance from the result, any
        // other value shows diamonds.
        if (bean.giftType == 1) {
            if (bean.gift.hit_time == 0) {
                startHitCountdown(5);
            } else {
                startHitCountdown(bean.gift.hit_time);
            }
            ImageUtil.loadFitCenter(giftHitIcon, TextUtils.isEmpty(result.icon) ? bean.gift.url : result.icon);
            giftHitCountText.setText("x" + bean.gift.count);
            if (bean.gift.price_type == 0) {
                //金币礼物
                giftHitGoldIcon.setBackgroundResource(R.drawable.live_ic_gold_live_gift);
                giftHitGoldText.setText(String.valueOf(result.gold));
            } else {
                //钻石礼物
                giftHitGoldIcon.setBackgroundResource(R.drawable.live_ic_diamond);
                giftHitGoldText.setText(String.valueOf(result.diamond));
            }
        } else if (bean.backpack.backpackType == 0) {
            if (bean.backpack.hit_time == 0) {
                startHitCountdown(5);
            } else {
                startHitCountdown(bean.backpack.hit_time);
            }
            ImageUtil.loadPlain(giftHitIcon, bean.backpack.url);
            giftHitCountText.setText("x" + bean.backpack.count);
            giftHitGoldText.setText(String.valueOf(result.num));
            giftHitGoldIcon.setBackgroundResource(R.drawable.live_ic_give_menu_backpack);
        }
    }
}
