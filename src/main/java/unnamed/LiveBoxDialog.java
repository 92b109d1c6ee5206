/*
 * Shows a live-room dialog where the user picks a box and a count and, in party rooms, the seated
 * users who receive it; the choice is then passed to modeView.openBox. showWithUser is the entry
 * point. It builds the recipient seat list straight away, loads the box page from the server,
 * shows the dialog once that load succeeds, and then starts a second load for the user's wealth
 * info. A 150 ms delayed post fills the recipient list. The click listeners, the two loaders and
 * the helper methods all read and change the same state: selectedBox, seats, selectedSeat and
 * selectedUids. The wealth bar previews how far the chosen box and count would move the user
 * toward the next wealth level.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.MarqueeText;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveBoxBean;
import com.qk.live.bean.LiveLoadSpeakerBean;
import com.qk.live.bean.LivePageBoxBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveWealthInfoBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.box.LiveBoxAdapter;
import com.qk.live.room.gift.LiveGiftUserAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBoxDialog extends BaseDialog {
    TextView goldView, diamondView;
    private TextView openView, boxDetailView, boxName, giftNumView, userName, giftLeftView;
    private RecyclerView boxList, giftRecycler, userList;
    private SimpleDraweeView activeImage, headImage;
    private LiveBoxAdapter boxAdapter;
    private ImageView noSelectImage;
    private WebBean chargeH5;
    private View headView, partyUserView, userDetailView, userAllView;
    private ProgressBar wealthProgress, wealthSecondaryBar;
    private TextView wealthContent, contentNone;
    /**
     * Recipient uids, each followed by a comma; for example, uids 5 and 8 give "5,8,". It is
     * rebuilt from the checked seats whenever the selection changes, and it is copied into
     * selectedBox.uids when a box is opened.
     */
    private StringBuffer selectedUids = new StringBuffer();
    private List<LiveRoomSeatBean> seats;//房间内所有的座位
    public LiveRoomSeatBean selectedSeat;//选中的某个人
    /**
     * The box list from the most recent box-page load. selectBoxById searches it by id.
     */
    private List<LiveBoxBean> boxes;
    /**
     * The box the open button acts on. Its count field holds the chosen quantity, and showWithUser
     * copies that count onto the matching item after a reload.
     */
    private LiveBoxBean selectedBox;
    /**
     * Detail page URL of the selected box. When it is empty, the detail link is hidden and clicks
     * on it do nothing.
     */
    private String desUrl;
    private LiveGiftUserAdapter giftUserAdapter;
    /**
     * Time of the latest wealth preview update. A delayed reset compares against this value, so a
     * reset posted by an earlier update is skipped if a newer update came less than 5 s ago.
     */
    private long wealthUpdateTime = 0;
    /**
     * Stays null until loadWealthInfo succeeds. Until then updateWealthProgress does nothing and
     * the wealth button opens no page.
     */
    private LiveWealthInfoBean wealthInfo;
    private View wealthView, maxProgressView, maxView;
    /**
     * Header background URL of the last box shown. showWithUser reuses it so the header keeps the
     * selected box's image after a reload.
     */
    private String titleBgUrl;
    private MarqueeText boxDes;
    private LiveModeView modeView;
    private BoxGiftAdapter giftAdapter;

    /**
     * All room state comes from the activity's modeView: roomInfo, the party and space flags,
     * openBox and the room switch.
     */
    public LiveBoxDialog(LiveRoomActivity activity, boolean cancelable, int styleId) {
        super(activity, cancelable, styleId);
        modeView = activity.modeView;
    }

    /**
     * Replaces the recipient list and clears the previous selection. The isChecked flags on the
     * new seats are kept, and refreshGiftUsers later rebuilds selectedSeat and selectedUids from
     * them.
     */
    public void setSeats(List<LiveRoomSeatBean> seats) {
        this.seats = seats;
        selectedSeat = null;
        selectedUids.setLength(0);
    }

    /**
     * Binds the views and installs every click handler. The party recipient section is set up
     * last, by initPartyUsers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boxList = findViewById(R.id.rv_content);
        headView = findViewById(R.id.v_head);
        boxName = findViewById(R.id.tv_box_name);
        boxDes = findViewById(R.id.tv_box_des);
        goldView = findViewById(R.id.tv_gold);
        diamondView = findViewById(R.id.tv_diamond);
        openView = findViewById(R.id.tv_open);
        activeImage = findViewById(R.id.iv_active);
        headImage = findViewById(R.id.iv_head);
        giftRecycler = findViewById(R.id.rv_gifts);
        noSelectImage = findViewById(R.id.iv_no_select);
        giftNumView = findViewById(R.id.tv_gift_num);
        RecyclerUtil.createVerticalLinear(giftRecycler, true);
        giftAdapter = new BoxGiftAdapter(getContext());
        giftRecycler.setAdapter(giftAdapter);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headImage.getLayoutParams();
        // Sizes the header to a 750:114 ratio of the screen width. For example, a 1080 px wide
        // screen gives 1080 / 750 * 114 = 164.16, which is truncated to 164 px.
        layoutParams.width = ScreenUtil.screenWidth;
        layoutParams.height = (int) (layoutParams.width / 750.0f * 114);
        headImage.setLayoutParams(layoutParams);

        // Gives the placeholder image the same size as the header. showBoxInfo makes it INVISIBLE
        // once a box is chosen, so the layout does not shift.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) noSelectImage.getLayoutParams();
        layoutParams1.width = ScreenUtil.screenWidth;
        layoutParams1.height = (int) (layoutParams1.width / 750.0f * 114);
        noSelectImage.setLayoutParams(layoutParams1);

        //礼物数量
        findViewById(R.id.v_gift_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Party rooms offer only a count of 1; other rooms offer 1 or 10. The chosen
                // string is parsed back to an int and stored on selectedBox, so the preview shows
                // price × count. If no box is selected, the choice is ignored.
                LiveDialogs.showGiftNumDialog((BaseActivity) activity, modeView.isParty ? Collections.singletonList(1) : Arrays.asList(1, 10), new StringResultCallback() {
                    @Override
                    public void result(String result) {
                        if (selectedBox != null) {
                            selectedBox.count = Integer.parseInt(result);
                            giftNumView.setText(String.valueOf(selectedBox.count));
                            updateWealthProgress();
                        }
                    }
                }).show();
            }
        });

        //充值
        goldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //日志
                Map<String, String> param1 = new HashMap<>();
                param1.put("panel", "2");
                param1.put("room_id", String.valueOf(modeView.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_gold_charge", param1);

                Map<String, String> params = new HashMap<>();
                params.put("from", "直播间_福袋金币充值连接");
                params.put("room_id", modeView.roomInfo.id + "");
                if (((BaseActivity) activity).checkVisitorWithTracking(v, null, null, params)) {
                    return;
                }
                ActivityRouter.openCharge("直播间_福袋面板金币充值链接");
            }
        });

        //开启,抢
        openView.setOnClickListener(v -> {
            // The steps run in a fixed order: lock handling, logging, visitor check, recipient
            // check, and only then openBox. If no box is selected, the click does nothing.
            if (selectedBox != null) {
                // For a locked box that has a popup, type 1 only shows the popup text. Any other
                // type shows a confirm dialog that switches to the room of popup.anchor_uid.
                if (selectedBox.lock && selectedBox.popup != null) {
                    if (selectedBox.popup.type == 1) {
                        ToastUtil.show(selectedBox.popup.content);
                    } else {
                        new ConfirmDialog(activity, true, "", selectedBox.popup.content, "取消", "去开启", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                modeView.switchRoomById(selectedBox.popup.anchor_uid);
                            }
                        }, true).show();
                    }
                    return;
                } else if (selectedBox.lock) {
                    if (!TextUtils.isEmpty(selectedBox.lock_des)) {
                        ToastUtil.show(selectedBox.lock_des);
                    }
                    return;
                }
                // Any exception while building or sending the log is printed and swallowed, so the
                // open path continues.
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("box_id", String.valueOf(selectedBox.id));
                    params.put("box_num", String.valueOf(selectedBox.count));
                    params.put("room_id", String.valueOf(modeView.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_box_open", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("from", "直播间_福袋打开");
                params.put("room_id", modeView.roomInfo.id + "");
                if (((BaseActivity) activity).checkVisitorWithTracking(v, null, null, params)) {
                    return;
                }
                // uids is refreshed from selectedUids on every open. In party rooms an empty value
                // stops the open with a toast; in other rooms the empty string is passed on.
                selectedBox.uids = selectedUids.toString();
                if (TextUtils.isEmpty(selectedBox.uids) && modeView.isParty) {
                    ToastUtil.show("请选择送礼对象");
                    return;
                }
                modeView.openBox(selectedBox, selectedBox.count, 0, null);
            }
        });

        //活动入口
        activeImage.setOnClickListener(v -> {
            // activeImage is made visible only when chargeH5 is non-null and has an image URL.
            // With share data, the topic page is opened with the share fields; otherwise the
            // profile page is opened with the web URL and title.
            ShareBean shareBean = chargeH5.share;
            if (shareBean != null) {
                CommonJump.jumpToTopic(activity, -1, chargeH5.web_url, chargeH5.web_title, 0, 0, 0L, shareBean.title, shareBean.content, shareBean.image_url, shareBean.web_url);
            } else {
                CommonJump.jumpToProfile(activity, chargeH5.web_url, chargeH5.web_title);
            }
        });

        //查看详情
        boxDetailView = (TextView) findViewById(R.id.tv_box_detail);
        boxDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page opens only when desUrl is non-empty and the activity is a
                // LiveRoomActivity.
                if (!TextUtils.isEmpty(desUrl)) {
                    if (activity instanceof LiveRoomActivity) {
                        EventLogger.logEventWithParam("live_room_click_box_panel_h5", "room_id", String.valueOf(modeView.roomInfo.id));
                        LiveWebDialogHelper.getInstance().showWebNormalDialog((LiveRoomActivity) activity, desUrl, "查看详情");
                    }
                }
            }
        });

        // Boxes are laid out in a 4-column grid.
        RecyclerUtil.setupGridLayout(boxList, true, 4);
        boxAdapter = new LiveBoxAdapter((BaseActivity) activity);
        boxList.setAdapter(boxAdapter);
        // Because each box object keeps its own count, switching back to a box shows the count
        // chosen for it earlier. The tapped item is highlighted, the header and wealth preview are
        // refreshed, and open is enabled.
        boxAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                selectedBox = (LiveBoxBean) item;
                giftNumView.setText(String.valueOf(selectedBox.count));
                boxAdapter.setIndex(position);
                showBoxInfo(selectedBox);
                openView.setEnabled(true);
            }
        });

        //获取等级
        wealthProgress = findViewById(R.id.pb_station);
        wealthSecondaryBar = findViewById(R.id.pb_station_1);
        wealthView = findViewById(R.id.v_wealth);
        wealthContent = findViewById(R.id.tv_wealth_content);
        contentNone = findViewById(R.id.tv_content_none);
        maxProgressView = findViewById(R.id.v_pb_max);
        maxView = findViewById(R.id.tv_max);
        findViewById(R.id.tv_wealth_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns true, the dialog is dismissed instead of opening the
                // wealth page.
                if (modeView.checkLogin(null, null)) {
                    dismiss();
                    return;
                }
                if (wealthInfo != null) {
                    LiveWebDialogHelper.getInstance().showWebNormalDialog((LiveRoomActivity) activity, wealthInfo.url, "");
                }
            }
        });

        initPartyUsers();
    }

    /**
     * The recipient picker exists only in party rooms. In other rooms the section is hidden and
     * userList, userName, userAllView and giftUserAdapter stay null, so refreshGiftUsers returns
     * early on the null adapter.
     */
    protected void initPartyUsers() {
        partyUserView = findViewById(R.id.v_party_user);
        if (modeView != null && modeView.isParty) {
            partyUserView.setVisibility(View.VISIBLE);
            userList = findViewById(R.id.rv_gift_users);
            userName = findViewById(R.id.tv_user_name);
            userAllView = findViewById(R.id.v_user_all);
            userDetailView = findViewById(R.id.v_user_detail);
            giftLeftView = findViewById(R.id.tv_gift_left);

            RecyclerUtil.createVerticalLinear(userList, true);
            giftUserAdapter = new LiveGiftUserAdapter(activity, new LiveGiftUserAdapter.UserGiftResultLister() {
                @Override
                public void userResult(boolean isSelected, int poistion) {
                    // Counts the seats that were checked before this tap. The adapter passes the
                    // requested new state for the tapped position as isSelected.
                    int selectedNum = 0;
                    for (LiveRoomSeatBean item : seats) {
                        if (item.isChecked) {
                            ++selectedNum;
                        }
                    }
                    // A deselect that would leave no recipient is refused. For example, with one
                    // checked seat, unchecking it gives selectedNum 1, which falls through to the
                    // toast. Selecting is always allowed.
                    if (isSelected || selectedNum > 1) {
                        // After this step selectedNum is the count after the change: one more on
                        // select, one fewer on deselect.
                        if (isSelected) {
                            selectedNum += 1;
                        } else {
                            selectedNum -= 1;
                        }
                        // Any deselect clears the select-all toggle. A select that makes every
                        // seat checked turns it on.
                        if (!isSelected) {
                            userAllView.setSelected(false);
                        } else if (selectedNum == seats.size()) {
                            userAllView.setSelected(true);
                        }

                        seats.get(poistion).isChecked = isSelected;
                        giftUserAdapter.notifyDataSetChanged();
                        // selectedUids and selectedSeat are rebuilt from all seats. selectedSeat
                        // ends up as the last checked seat, which is the only one when selectedNum
                        // is 1.
                        selectedUids.setLength(0);
                        for (int i = 0; i < seats.size(); i++) {
                            if (seats.get(i).isChecked) {
                                selectedSeat = seats.get(i);
                                selectedUids.append(seats.get(i).uid).append(",");
                            }
                        }
                        // The label depends on the count. One recipient shows the name and the
                        // profile link. Several show the count, and exactly 9 show the same fixed
                        // text the select-all handler uses for 9 seats. Zero shows a blank label.
                        if (selectedNum == 1) {
                            userName.setText(selectedSeat.name);
                            userDetailView.setVisibility(View.VISIBLE);
                        } else if (selectedNum > 1) {
                            userName.setText(selectedNum + "人");
                            userDetailView.setVisibility(View.GONE);
                            if (selectedNum == 9) {
                                userName.setText("全麦");
                            }
                        } else {
                            userName.setText("");
                            userDetailView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show("至少选择一个送礼用户");
                    }
                }
            });
            userList.setAdapter(giftUserAdapter);

            //全选
            userAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all needs at least two seats. Turning it on checks every seat.
                    // Turning it off keeps only the first seat checked, so one recipient always
                    // remains. When the room has a host, that first seat is the host entry
                    // showWithUser puts at index 0.
                    if (seats == null) {
                        return;
                    }
                    if (seats.size() < 2) {
                        ToastUtil.show("至少有两人才能使用该功能哦~");
                        return;
                    }
                    selectedUids.setLength(0);
                    userAllView.setSelected(!userAllView.isSelected());
                    selectedSeat = null;
                    for (int i = 0; i < seats.size(); i++) {
                        if (userAllView.isSelected()) {
                            seats.get(i).isChecked = true;
                            selectedUids.append(seats.get(i).uid).append(",");
                        } else {
                            if (i == 0) {
                                selectedSeat = seats.get(i);
                                seats.get(i).isChecked = true;
                                selectedUids.append(seats.get(i).uid).append(",");
                            } else {
                                seats.get(i).isChecked = false;
                            }
                        }
                    }
                    if (userAllView.isSelected()) {
                        userName.setText(seats.size() == 9 ? "全麦" : seats.size() + "人");
                        userDetailView.setVisibility(View.GONE);
                    } else {
                        if (selectedSeat != null) {
                            userName.setText(selectedSeat.name);
                            userDetailView.setVisibility(View.VISIBLE);
                        } else {
                            userDetailView.setVisibility(View.GONE);
                        }
                    }
                    giftUserAdapter.notifyDataSetChanged();
                }
            });

            // Closes the dialog, then opens the user card for selectedSeat. This happens only when
            // both selectedSeat and roomFunc exist.
            userDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_package_guest_profile", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                    if (selectedSeat != null && modeView.roomFunc != null) {
                        dismiss();
                        modeView.roomFunc.showUserCard(selectedSeat.uid, selectedSeat.role, selectedSeat.isMystery);
                    }
                }
            });
        } else {
            partyUserView.setVisibility(View.GONE);
        }
    }

    /**
     * targetUid preselects the seated user with that uid as recipient. selectedBoxId above 0
     * preselects that box, but only when no box remains selected from an earlier showing.
     */
    public void showWithUser(long targetUid, long selectedBoxId) {
        // loadData requests the box page for the room owner's uid, and loadOK applies the result
        // to the dialog.
        new HttpLoadHelper((LiveRoomActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().loadBoxPage(modeView.roomInfo.uid);
            }

            @Override
            public void loadOK(View view, Object data) {
                // If the room is no longer active when the data arrives, the dialog is not shown.
                if (!modeView.checkActive()) {
                    return;
                }
                // show() comes first because Dialog.show runs onCreate on the first call, which
                // binds the views used below.
                LiveBoxDialog.this.show();
                // Wealth info is fetched again after every successful box-page load, so the
                // preview uses current numbers.
                loadWealthInfo();
                LivePageBoxBean bean = (LivePageBoxBean) data;
                boxes = bean.list;
                chargeH5 = bean.charge_h5;
                // titleBgUrl is null until showBoxInfo runs, so on the first showing the default
                // header drawable is used.
                if (!TextUtils.isEmpty(titleBgUrl)) {
                    ImageUtil.loadSimple(headImage, titleBgUrl);
                } else {
                    headImage.setImageResource(R.drawable.live_dialog_box_head);
                }
                goldView.setText(String.valueOf(bean.gold));
                diamondView.setText(String.valueOf(bean.diamond));
                // The fresh balances are also written to UserSession, not only shown here.
                UserSession.setGold(bean.gold);
                UserSession.setDiamond(bean.diamond);
                if (chargeH5 != null) {
                    if (!TextUtils.isEmpty(chargeH5.img_url)) {
                        activeImage.setVisibility(View.VISIBLE);
                        ImageUtil.loadSimple(activeImage, chargeH5.img_url);
                    } else {
                        activeImage.setVisibility(View.GONE);
                    }
                } else {
                    activeImage.setVisibility(View.GONE);
                }
                // On a later showing, the fresh item with the same id replaces the old selection
                // and takes over its count, so the chosen quantity survives. If that id is gone
                // from the list, the old object stays selected.
                if (selectedBox != null) {
                    for (int i = 0; i < bean.list.size(); i++) {
                        if (bean.list.get(i).id == selectedBox.id) {
                            bean.list.get(i).count = selectedBox.count;
                            selectedBox = bean.list.get(i);
                            break;
                        }
                    }
                } else {
                    // On the first showing, the box with selectedBoxId is picked when an id is
                    // given; otherwise the first box is picked. boxes was assigned from bean.list
                    // above, so selectBoxById searches this same list.
                    if (bean.list != null && bean.list.size() > 0) {
                        if (selectedBoxId > 0) {
                            selectBoxById(selectedBoxId);
                        } else {
                            selectedBox = bean.list.get(0);
                            giftNumView.setText(String.valueOf(selectedBox.count));
                            boxAdapter.setIndex(0);
                            showBoxInfo(selectedBox);
                            openView.setEnabled(true);
                        }
                    }
                }
                boxAdapter.loadData(bean.list);
            }
        };
        // Only seats with state 2 and a nonzero uid become recipients. Each one is checked only
        // when its uid equals targetUid.
        if (modeView != null && modeView.isParty) {
            boolean hasSelect = false;
            List<LiveRoomSeatBean> checkedSeats = new ArrayList<>();
            for (int i = 0; modeView.roomInfo.seat != null && i < modeView.roomInfo.seat.length; i++) {
                if (modeView.roomInfo.seat[i].state == 2 && modeView.roomInfo.seat[i].uid != 0) {
                    if (targetUid == modeView.roomInfo.seat[i].uid) {
                        modeView.roomInfo.seat[i].isChecked = true;
                        hasSelect = true;
                    } else {
                        modeView.roomInfo.seat[i].isChecked = false;
                    }
                    checkedSeats.add(modeView.roomInfo.seat[i]);
                }
            }
            // When roomInfo.uid is above 0, a host entry built from roomInfo goes to index 0. It
            // is checked unless targetUid matched a seated user. For example, targetUid 0 checks
            // the host, and a targetUid equal to a seated uid checks only that seat.
            if (modeView.roomInfo.uid > 0) {
                //主持
                LiveRoomSeatBean seat = new LiveRoomSeatBean(-1);
                if (targetUid > 0 && hasSelect) {
                    seat.isChecked = false;
                } else {
                    seat.isChecked = true;
                }
                seat.head = modeView.roomInfo.head;
                seat.uid = modeView.roomInfo.uid;
                seat.name = modeView.roomInfo.name;
                seat.role = modeView.roomInfo.role;
                checkedSeats.add(0, seat);
            } else {
                // Without a host, the first seat is checked only when targetUid is 0 or less. A
                // positive targetUid that matched no seat leaves nothing checked.
                if (checkedSeats.size() > 0) {
                    if (targetUid <= 0) {
                        checkedSeats.get(0).isChecked = true;
                    }
                }
            }
            // setSeats empties selectedUids and selectedSeat, so the delayed refresh rebuilds them
            // from the isChecked flags set above.
            setSeats(checkedSeats);
        }
        ((LiveRoomActivity) activity).rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新待送礼用户
                refreshGiftUsers();
            }
        }, 150);
    }

    /**
     * Shows the picker when seats exist and appends each checked seat's uid to selectedUids. The
     * buffer is only appended to here, so it matches the seats only when it was emptied
     * beforehand, as setSeats does. selectedSeat ends up as the last checked seat, and its name
     * overrides the label.
     */
    private void refreshGiftUsers() {
        if (giftUserAdapter == null) {
            return;
        }
        if (seats != null && seats.size() > 0) {
            userAllView.setVisibility(View.VISIBLE);
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).isChecked) {
                    selectedSeat = seats.get(i);
                    selectedUids.append(seats.get(i).uid).append(",");
                    userDetailView.setVisibility(View.VISIBLE);
                }
            }
            giftLeftView.setVisibility(View.VISIBLE);
            userList.setVisibility(View.VISIBLE);
        } else {
            userDetailView.setVisibility(View.GONE);
            userAllView.setVisibility(View.GONE);
            giftLeftView.setVisibility(View.GONE);
            userList.setVisibility(View.GONE);
            // The isSpace flag chooses which of two empty-state texts is shown.
            userName.setText(modeView.isSpace ? "    麦上暂无可送礼对象" : "    当前麦上暂无嘉宾");
        }
        if (selectedSeat != null) {
            userName.setText(selectedSeat.name);
        }
        giftUserAdapter.loadData(seats);
    }

    //拉取进度
    private void loadWealthInfo() {
        // Loads the current user's wealth data, using the uid from UserSession.
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().loadSpeaker(UserSession.getUid());
            }

            @Override
            public void loadOK(View view, Object o) {
                LiveLoadSpeakerBean bean = (LiveLoadSpeakerBean) o;
                if (bean.wealth_info != null) {
                    wealthInfo = bean.wealth_info;
                    // The bar shows how far the user is through the current level span. For
                    // example, start 100, next 300 and wealth 150 give max 200 and progress (150 -
                    // 100) / 200 * 100 = 25. At the max level the bar is hidden and only the max
                    // label and icons are shown.
                    if (!wealthInfo.is_max) {
                        int max = wealthInfo.next_wealth - wealthInfo.start_wealth;
                        int progress = (int) ((float) (wealthInfo.wealth - wealthInfo.start_wealth) / max * 100f);
                        wealthProgress.setProgress(progress);
                        wealthContent.setText(wealthInfo.content);
                        // Draws the secondary bar with the selected box's preview on top of the
                        // base progress.
                        updateWealthProgress();
                        LiveViewBinder.showWealth(wealthView, wealthInfo.wealth_icon, wealthInfo.level_icon, ScreenUtil.dp2px(22.0F), ScreenUtil.dp2px(10.0F));
                        // At level 0 the content text is also shown in contentNone; at any other
                        // level contentNone is hidden.
                        if (wealthInfo.level == 0) {
                            contentNone.setVisibility(View.VISIBLE);
                            contentNone.setText(wealthInfo.content);
                        } else {
                            contentNone.setVisibility(View.GONE);
                        }
                    } else {
                        maxView.setVisibility(View.VISIBLE);
                        maxProgressView.setVisibility(View.GONE);
                        LiveViewBinder.showWealth(wealthView, wealthInfo.wealth_icon, wealthInfo.level_icon, ScreenUtil.dp2px(22.0F), ScreenUtil.dp2px(10.0F));
                    }
                }
            }
        };
    }

    //更新财富进度
    private void updateWealthProgress() {
        // The preview adds price × count of the selected box when price_type is 0; other price
        // types add nothing. For example, start 100, next 300, wealth 150, price 20 and count 10
        // give boxWealth 200 and curProgress (50 + 200) / 200 * 100 = 125, which is capped to 100
        // on the bar.
        if (wealthInfo != null) {
            int max = wealthInfo.next_wealth - wealthInfo.start_wealth;
            int progress = wealthInfo.wealth - wealthInfo.start_wealth;
            int boxWealth = 0;
            if (selectedBox != null) {
                wealthContent.setTextColor(activity.getResources().getColor(R.color.common_theme_n));
                if (selectedBox.price_type == 0) {
                    boxWealth = selectedBox.price * selectedBox.count;
                    wealthContent.setText("+" + boxWealth);
                } else {
                    wealthContent.setText("+0");
                }
                // The "+N" hint stays for 5 s. Each call updates wealthUpdateTime, so only the
                // post from the latest call finds that 5000 ms have passed and restores the normal
                // content text and colour.
                wealthUpdateTime = System.currentTimeMillis();
                modeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - wealthUpdateTime >= 5 * 1000) {
                            wealthContent.setTextColor(0x99ffffff);
                            wealthContent.setText(wealthInfo.content);
                        }
                    }
                }, 5 * 1000);
            }
            // With no box selected, boxWealth stays 0 and the secondary bar shows the plain
            // current progress.
            int curProgress = (int) ((float) (progress + boxWealth) / max * 100f);
            //第二进度
            wealthSecondaryBar.setProgress(Math.min(curProgress, 100));
            // The secondary progress sits one point below the primary value and is capped at 100
            // the same way.
            wealthSecondaryBar.setSecondaryProgress(Math.min(curProgress - 1, 100));
        }
    }

    /**
     * Replaces the placeholder with the header. The name and description are filled only when des
     * is non-empty, and the box's gift icons are loaded. The detail link is shown only with a
     * des_url, and the header image comes from title_bg_url or the default drawable. Finally the
     * grid and the wealth preview are redrawn.
     */
    private void showBoxInfo(LiveBoxBean box) {
        noSelectImage.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(box.des)) {
            boxName.setText("【" + box.name + "】：");
            boxDes.setText(box.des);
        } else {
            boxName.setText("");
            boxDes.setText("");
        }
        titleBgUrl = box.title_bg_url;
        // When gift_list is null, the icons of the previously shown box stay in giftAdapter. A
        // non-empty list scrolls back to its first icon.
        if (box.gift_list != null) {
            ArrayList<String> icons = new ArrayList<>();
            for (int i = 0; i < box.gift_list.size(); i++) {
                icons.add(box.gift_list.get(i).icon);
            }
            giftAdapter.loadData(icons);
            if (icons.size() > 0) {
                giftRecycler.scrollToPosition(0);
            }
        }
        desUrl = box.des_url;
        boxDetailView.setVisibility(TextUtils.isEmpty(desUrl) ? View.GONE : View.VISIBLE);
        LogUtil.info(tag, "mHeadUrl " + titleBgUrl);
        if (!TextUtils.isEmpty(titleBgUrl)) {
            ImageUtil.loadSimple(headImage, titleBgUrl);
        } else {
            headImage.setImageResource(R.drawable.live_dialog_box_head);
        }
        boxAdapter.notifyDataSetChanged();
        updateWealthProgress();
    }

    //通过id选中
    private void selectBoxById(long boxId) {
        if (boxes != null && boxes.size() > 0) {
            for (int i = 0; i < boxes.size(); i++) {
                if (boxId == boxes.get(i).id) {
                    selectedBox = boxes.get(i);
                    giftNumView.setText(String.valueOf(selectedBox.count));
                    boxAdapter.setIndex(i);
                    showBoxInfo(selectedBox);
                    openView.setEnabled(true);
                }
            }
        }
    }


    /**
     * Shows each gift icon URL through setSubtitle on iv_gift. The v_space view is visible only on
     * the last item.
     */
    private class BoxGiftAdapter extends RecyclerViewAdapter<String> {

        public BoxGiftAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(RecyclerViewHolder holder, String data, int position) {
            holder.setSubtitle(R.id.iv_gift, data);
            if (position == getCount() - 1) {
                holder.findView(R.id.v_space).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.v_space).setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemViewLayoutId(int viewtype, String o) {
            return R.layout.live_item_dialog_box_gift;
        }
    }
}
