/*
 * Builds the room's "more" panel: a four-column grid of action entries, plus an optional shop
 * banner, and routes each tap to a page, dialog or room action. Which entries appear depends on
 * roomType, the room info, and whether the user is live, linking or has a given role. The
 * constructor fixes the setup order: the mic and pk entries are placed first, then initView
 * appends the rest, creates the adapter and wires clicks. Each entry is a bean keyed by a numeric
 * id, and the click handler switches on that id. Guide badges and the mic state are changed by
 * editing moreItems in place and refreshing the adapter.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.bean.LiveNoteBean;
import com.qk.live.room.LiveModeViewNormal;
import com.qk.live.room.chatpop.LiveChatPopChangeActivity;
import com.qk.live.room.headframe.LiveHeadFrameChangeActivity;
import com.qk.live.room.more.LiveBottomMoreBean;
import com.qk.live.room.quickchat.LiveQuickChatActivity;
import com.qk.live.room.skin.LiveSkinChangeActivity;
import com.qk.live.view.dialog.LiveRoomManageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间更多弹窗
 */
public class LiveMoreDialog extends BaseDialog {

    /**
     * Created lazily by updateMicItem and then reused, so the identity check against slot 0
     * matches across calls.
     */
    public LiveBottomMoreBean micItem;//开关麦
    /**
     * Kept as one instance so that repeat updates rename it instead of adding another entry.
     */
    public LiveBottomMoreBean pkItem;//pk
    /**
     * Entries in display order. The click handler reads the adapter's entry at the grid position
     * and writes replacements back to this list at that same position, so the two must stay in the
     * same order.
     */
    public List<LiveBottomMoreBean> moreItems = new ArrayList<>();
    public LiveModeViewNormal liveModeView;
    public LiveMoreAdapter adapter;
    public SimpleDraweeView shopIcon;

    /**
     * Kept so onActivityResult can forward results to the most recent room-settings dialog. It is
     * null until that entry is first tapped.
     */
    public LiveRoomManageDialog manageDialog;//房间管理弹窗
    /**
     * Selects the entries. Type 1 gets stickers, collection book, shop, pk and, if not QK,
     * activity play. Types 2 and 3 get admin. Types 1, 2 and 4 get room settings.
     */
    public int roomType;
    /**
     * Replaced by a new dialog on each tap of the activity-play entry.
     */
    public LiveActivePlayDialog activityDialog;//活动玩法弹窗

    /**
     * The mic and pk updates run before initView so those two entries lead the list. The adapter
     * is still null at that point, so their refresh calls are skipped.
     */
    public LiveMoreDialog(BaseActivity mActivity, int roomType, LiveModeViewNormal liveModeView) {
        super(mActivity, true, R.layout.live_dialog_more_new);
        initWindow();
        this.roomType = roomType;
        this.liveModeView = liveModeView;
        updateMicItem();
        updatePkItem();
        initView();
    }

    /**
     * Nothing happens unless checkActive passes. A live user toggles the mic directly, and a
     * linking user toggles it with the current volumeLevel. Otherwise nothing is toggled, but the
     * entry is still refreshed from wantMuted.
     */
    public void switchMic() { //开关麦
        if (!liveModeView.checkActive()) return;
        if (liveModeView.live) {
            liveModeView.toggleMic();
        } else if (liveModeView.linking) {
            liveModeView.toggleMicBusy(liveModeView.volumeLevel);
        }
        updateMicItem();
    }

    /**
     * Appends entries after those already placed, in a fixed order. Example: roomType 3, not live,
     * no shop id gives head frame, chat bubble, entry effect, nameplate, profile card, admin,
     * share, with no room settings, stickers or gift backpack.
     */
    public final void initView() {
        shopIcon = findViewById(R.id.iv_shop);
        if (roomType == 1 || roomType == 2 || roomType == 4) {
            moreItems.add(new LiveBottomMoreBean(13, "房间设置", R.drawable.live_ic_more_room_manage, false));
        }
        moreItems.add(new LiveBottomMoreBean(3, "头像装饰", R.drawable.live_ic_more_head, false));
        moreItems.add(new LiveBottomMoreBean(5, "聊天气泡", R.drawable.live_ic_more_chat_pop, false));
        moreItems.add(new LiveBottomMoreBean(7, "进场特效", R.drawable.live_ic_more_enter_effect, false));
        moreItems.add(new LiveBottomMoreBean(16, "进场铭牌", R.drawable.live_ic_more_plate, false));
        moreItems.add(new LiveBottomMoreBean(21, "资料卡", R.drawable.live_ic_more_data_card, false));
        if (roomType == 1) {
            moreItems.add(new LiveBottomMoreBean(20, "装饰贴纸", R.drawable.live_ic_more_tie, false));
        }
        if (roomType == 2 || roomType == 3) {
            moreItems.add(new LiveBottomMoreBean(9, "管理员", R.drawable.live_ic_more_manager, false));

        }
        moreItems.add(new LiveBottomMoreBean(11, "分享", R.drawable.live_ic_more_party_share, false));
        if (roomType == 1) {
            // Activity play is offered only in type-1 rooms that are not QK.
            if (!liveModeView.roomInfo.isQK) {
                moreItems.add(new LiveBottomMoreBean(14, "活动玩法", R.drawable.live_ic_more_active_play, false));
            }
        }
        if (liveModeView.live) {//直播的时候才展示
            // The last argument shows a guide badge while the stored guide flag is set. Tapping
            // the entry clears both the badge and the flag.
            moreItems.add(new LiveBottomMoreBean(15, "礼物背包", R.drawable.live_ic_more_gift, LiveSettings.isMoreBackpackGuide()));
        }
        if (roomType == 1) {
            moreItems.add(new LiveBottomMoreBean(17, "图鉴收集", R.drawable.live_ic_bottom_guide, LiveSettings.isWorkshopLeadGuide()));
        }
        // The shop grid entry needs both roomType 1 and a non-empty shop id.
        if (roomType == 1 && !TextUtils.isEmpty(liveModeView.roomInfo.littleShopId) ) {
            moreItems.add(new LiveBottomMoreBean(18, "我的小店", R.drawable.live_ic_more_shop, false));
        }
        // This is the floating banner, separate from the grid entry. It shows for any room type
        // with a shop id, but only for a user who is not live, is not in a QK room, and has a role
        // other than 1 or 3.
        if (!TextUtils.isEmpty(liveModeView.roomInfo.littleShopId)) {
            if (!liveModeView.live && !liveModeView.roomInfo.isQK) {
                int roles = liveModeView.roomInfo.role;
                if (roles != 3 && roles != 1) {
                    ImageUtil.loadRounded(shopIcon, liveModeView.roomInfo.littleShopUrl, ScreenUtil.dp2px(10));
                    shopIcon.setVisibility(View.VISIBLE);
                    shopIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonJump.jumpToWeb(liveModeView.activity, liveModeView.roomInfo.littleShopId, liveModeView.roomInfo.littleShopPath);
                            EventLogger.logEventWithParam("live_room_click_more_my_store_banner", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        }
                    });
                }
            }
        }
        // The adapter receives moreItems only after every entry has been appended.
        GridView gridView = findViewById(R.id.gv_live_bottom_more);
        gridView.setNumColumns(4);
        adapter = new LiveMoreAdapter((BaseActivity) activity);
        gridView.setAdapter(adapter);
        adapter.setData(moreItems);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancelling first closes the panel on every tap, including ids that no case
                // handles.
                cancel();
                Map<String, String> params = new HashMap<>();
                // Every event sent from this handler carries room_id. The type value names the
                // entry for the shared panel event.
                params.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                // Dispatch uses the numeric id of the adapter's entry, not the grid position
                // itself.
                switch (adapter.dataList.get(position).id) {
                    case 1:
                        params.put("type", "麦克风");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        switchMic();
                        break;
                    case 2:
                        EventLogger.logEventWithParams("live_room_click_live_line_btn", params);
                        liveModeView.openPkPage();
                        break;
                    case 3:
                        params.put("type", "头像装饰");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        liveModeView.startActivitySafely(new Intent(activity, LiveHeadFrameChangeActivity.class)
                                .putExtra("skin", liveModeView.skinUrl).putExtra("is_qk", liveModeView.roomInfo.isQK)
                        );
                        break;
                    case 5:
                        params.put("type", "聊天气泡");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        liveModeView.startActivitySafely(new Intent(activity, LiveChatPopChangeActivity.class)
                                .putExtra("skin", liveModeView.skinUrl).putExtra("is_qk", liveModeView.roomInfo.isQK)
                        );
                        break;
                    case 6:
                        params.put("type", "快捷消息");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        // Started for a result under request code 101, with the room id as uid.
                        liveModeView.startActivityForResultSafely(new Intent(activity, LiveQuickChatActivity.class)
                                .putExtra("uid", liveModeView.roomId), 101);
                        break;
                    case 7:
                        params.put("type", "进场特效");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        LiveRoomEntry.openBackPack(activity);
                        break;
                    case 8: // 公告板
                        params.put("type", "公告板");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        new BulletinEditDialog(activity, true, R.layout.live_dialog_room_notice).show();
                        break;
                    case 20: //贴纸
                    {
                        // The anonymous helper supplies loadData and loadOK. loadOK casts the
                        // result to LiveNoteBean and opens the sticker editor only when noteList
                        // is non-null; otherwise it shows a toast.
                        new HttpLoadHelper(liveModeView.activity, false) {
                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().getNote();
                            }

                            @Override
                            public void loadOK(View rootView, Object o) {
                                LiveNoteBean noteBean = (LiveNoteBean) o;
                                if (noteBean.noteList != null) {
                                    new NoteEditorDialog(liveModeView.activity, true, R.layout.live_dialog_stickers, (LiveNoteBean) o).show();
                                } else {
                                    ToastUtil.show("暂无贴纸");
                                }
                            }
                        };
                    }
                    break;
                    case 4:
                        params.put("type", "换肤");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        liveModeView.startActivitySafely(new Intent(activity, LiveSkinChangeActivity.class));
                        break;
                    case 21:
                        params.put("type", "资料卡装饰");
                        EventLogger.logEventWithParams("live_room_click_more_panel_btn", params);
                        new ProfileCardPicker(liveModeView.activity, true, R.layout.live_dialog_data_card).show();
                        break;
                    case 16:  //进场铭牌
                    {
                        EventLogger.logEventWithParam("click_live_room_enter_nameplate_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/create_workshop/name_plate.html"), "进场铭牌");
                    }
                    break;
                    case 14://活动玩法
                        EventLogger.logEventWithParam("live_room_click_more_activity_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        // Each tap builds a fresh dialog, stores it in activityDialog and starts
                        // loading its activities right away.
                        activityDialog = new LiveActivePlayDialog((BaseActivity) activity, true, liveModeView);
                        activityDialog.loadActivities();
                        break;
                    case 18://我的小店
                        // Logging is wrapped so that an exception there cannot stop the shop jump
                        // below.
                        try {
                            EventLogger.logEventWithParam("live_room_click_more_my_store_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        } catch (Exception ex) {
                        }
                        CommonJump.jumpToUrl(liveModeView.activity, CommonHttpManager.encryptParams("app/shop_ikucun/myshop.html"));
                        break;
                    case 15:
                        EventLogger.logEventWithParam("live_room_click_more_gift_pack_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        // 礼物背包
                        if (LiveSettings.isMoreBackpackGuide()) {
                            moreItems.set(position, new LiveBottomMoreBean(15, "礼物背包", R.drawable.live_ic_more_gift, false));
                            adapter.setData(moreItems);
                        }
                        liveModeView.openGiftDialog();
                        LiveSettings.clearMoreBackpackGuide();
                        break;
                    case 17://收集图纸
                        params.put("type", "2");
                        EventLogger.logEventWithParams("click_live_room_create_workshop_btn", params);
                        if (LiveSettings.isWorkshopLeadGuide()) {
                            moreItems.set(position, new LiveBottomMoreBean(17, "图鉴收集", R.drawable.live_ic_bottom_guide, false));
                            adapter.setData(moreItems);
                        }

                        // Opens the collection web page with the room id in its path. A callback
                        // value of "1" opens the amusement panel, and any callback value cancels
                        // the web dialog if one is held.
                        LiveWebDialogHelper.getInstance().showNoBgWebDialogWithCallback(liveModeView.activity, CommonHttpManager.encryptParams("app/create_workshop/collect_book.html?room_id=" + liveModeView.roomInfo.id), "", 520, new StringResultCallback() {
                            @Override
                            public void result(String value) {
                                // Only the amusement opening goes through runOnUi. The dialog
                                // cancel below runs directly in the callback.
                                liveModeView.runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("1".equals(value)) {
                                            liveModeView.openAmusement();
                                        }
                                    }
                                });
                                if (LiveWebDialogHelper.getInstance().dialog != null) {
                                    LiveWebDialogHelper.getInstance().dialog.cancel();
                                }
                            }
                        });
                        LiveSettings.clearWorkshopLeadGuide();
                        break;
                    case 11: //一键分享
                        liveModeView.openShare("");
                        break;
                    case 9:     // 管理员
                        liveModeView.showAdminMenu();
                        break;
                    case 13:    // 房间设置
                        manageDialog = LiveRoomManageDialog.newInstance();
                        // The third flag is true only for roomType 1 or 2. For example, a type-4
                        // room shows the settings entry with that flag off.
                        manageDialog.setPermissions(liveModeView.isParty, liveModeView.roomInfo.isQK, roomType == 1 || roomType == 2);
                        manageDialog.setBgId(liveModeView.roomInfo.anchorLevel);

                        manageDialog.show(liveModeView.activity);
                        break;
                    case 19:
                    {
                        EventLogger.logEventWithParam("live_room_click_diamond_recommond_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));
                        LiveWebDialogHelper.getInstance().showRuleDialog(liveModeView.activity, CommonHttpManager.encryptParams("app/qk_protocol/diamond_recommend_rule.html"), "");

                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only the room-settings dialog receives results. Before that entry is first tapped, results
     * are dropped here.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (manageDialog != null) {
            manageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the mic entry at slot 0 while the user is live, linking or has role 5, and removes it
     * otherwise. Its label and icon follow wantMuted.
     */
    public void updateMicItem() {
        if (micItem == null) {
            micItem = new LiveBottomMoreBean(1, "开麦中", R.drawable.live_ic_more_open_mic, false);
        }
        if (liveModeView.live || liveModeView.linking || liveModeView.roomInfo.role == 5) {
            if (liveModeView.wantMuted) {// 说明在闭麦
                micItem.name = "闭麦中";
                micItem.resId = R.drawable.live_ic_more_close_mic;
            } else {
                micItem.name = "开麦中";
                micItem.resId = R.drawable.live_ic_more_open_mic;
            }
            // This stops repeat calls from adding duplicates. The first call inserts at 0, and
            // later calls find micItem at slot 0 and only update its fields.
            if (moreItems.size() == 0 || moreItems.get(0) != micItem) {
                moreItems.add(0, micItem);
            }
        } else {
            // If the entry was never added, remove leaves the list unchanged.
            moreItems.remove(micItem);
        }
        // The adapter is null during the constructor, so only later calls refresh the grid.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Only roomType 1 gets the pk item, in slot 1 (slot 0 without the mic item). Its name follows inputEnabled on every call,
     * not just at creation.
     */
    public void updatePkItem() {
        // Rooms other than type 1 still create the bean but never add it to the list.
        if (pkItem == null) {
            pkItem = new LiveBottomMoreBean(2,
                    liveModeView.inputEnabled ? "排位赛" : "直播连线", R.drawable.live_ic_more_pk, false);
        }
        if (roomType == 1) {
            pkItem.name = liveModeView.inputEnabled ? "排位赛" : "直播连线";
            // Added once, right after the mic item when there is one; later calls keep that one
            // pk entry and only rename it.
            if (!moreItems.contains(pkItem)) {
                moreItems.add(pkItem);
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
