/*
 * Builds the live room's "more" bottom panel, a four-column grid of action items that depend on
 * room type and room ownership. Each item is a LiveBottomMoreBean with an id, a label, an icon and
 * a new-badge flag. The constructor puts the mute item first, then buildItems appends the rest and
 * wires the clicks, and refreshMusicItem adds or removes the music entry to match the room view's
 * music bar. A click logs an event, cancels the panel and then dispatches on the item id through
 * the shared LiveModeViewParty. refreshItems and refreshMusicItem bring the list back in line with
 * view state later.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveModeViewParty;
import com.qk.live.room.chatpop.LiveChatPopChangeActivity;
import com.qk.live.room.coverdecorate.LiveCoverDecorateActivity;
import com.qk.live.room.headframe.LiveHeadFrameChangeActivity;
import com.qk.live.room.more.LiveBottomMoreBean;
import com.qk.live.room.quickchat.LiveQuickChatActivity;
import com.qk.live.room.skin.LiveSkinChangeActivity;
import com.qk.live.view.dialog.LiveRoomManageDialog;
import com.qk.live.view.dialog.LiveUserManageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBottomMoreDialog extends BaseDialog {
    /**
     * Grid contents in display order. This same list is handed to the adapter, and case 17 indexes
     * into it with the adapter's click position.
     */
    public List<LiveBottomMoreBean> items = new ArrayList<>();
    public LiveMoreAdapter adapter;
    public int roomType;
    public LiveModeViewParty liveView;
    /**
     * Created once and then reused, so refreshMusicItem can find and remove the same instance it
     * added.
     */
    public LiveBottomMoreBean musicItem;
    /**
     * Last room manage dialog opened from the panel. It stays null until item 13 is clicked, and
     * it is the only target of forwardActivityResult.
     */
    public LiveRoomManageDialog roomManageDialog;

    /**
     * Order matters here. The mute item goes in first, so it leads the grid and the list is never
     * empty when refreshMusicItem reads its last element. buildItems must run before
     * refreshMusicItem so the adapter exists to be notified.
     */
    public LiveBottomMoreDialog(BaseActivity activity, int type, LiveModeViewParty liveModeViewParty) {
        super(activity, true, R.layout.live_dialog_more_new);
        initWindow();
        roomType = type;
        liveView = liveModeViewParty;
        // Label and icon follow liveView.pending, the flag that toggleMute flips. The badge comes
        // from the stored new-mute setting.
        items.add(new LiveBottomMoreBean(2, liveView.pending ? "静音中" : "静音", liveView.pending ? R.drawable.live_ic_more_close_mute : R.drawable.live_ic_more_open_mute, LiveSettings.isMuteNew()));
        onViewReady();
        buildItems();
        refreshMusicItem();

    }

    // Accessors used by the item click handler
    public static LiveModeViewParty getLiveView(LiveBottomMoreDialog dialog) {
        return dialog.liveView;
    }

    public static Activity getHeadFrameActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getDialogActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getWorkshopActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static List<LiveBottomMoreBean> getItems(LiveBottomMoreDialog dialog) {
        return dialog.items;
    }

    public static Activity getSkinActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getCoverActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getChatPopActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getQuickChatActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getEffectActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static Activity getNoticeActivity(LiveBottomMoreDialog dialog) {
        return dialog.activity;
    }

    public static int getRoomType(LiveBottomMoreDialog dialog) {
        return dialog.roomType;
    }

    public static LiveRoomManageDialog getRoomManageDialog(LiveBottomMoreDialog dialog) {
        return dialog.roomManageDialog;
    }

    /**
     * Stores the dialog for later activity-result forwarding and returns the same instance.
     */
    public static LiveRoomManageDialog setRoomManageDialog(LiveBottomMoreDialog dialog, LiveRoomManageDialog manageDialog) {
        dialog.roomManageDialog = manageDialog;
        return manageDialog;
    }

    /**
     * Empty hook, called during construction and after each host mic action; a subclass can
     * override it to refresh its own views.
     */
    public void onViewReady() {
    }

    public final void buildItems() {
        // Room types 1 and 4 get room settings, type 3 gets the admin entry, types 1, 4 and 7 get
        // user management, and types 1 and 7 get the heart-value reset. For example, type 7 adds
        // items 12 and 14 but not 13 or 10.
        if (roomType == 1 || roomType == 4) {
            items.add(new LiveBottomMoreBean(13, "房间设置", R.drawable.live_ic_more_room_manage, LiveSettings.isRoomManage()));
        }
        items.add(new LiveBottomMoreBean(3, "头像装饰", R.drawable.live_ic_more_head, false));
        items.add(new LiveBottomMoreBean(8, "进场特效", R.drawable.live_ic_more_enter_effect, false));
        items.add(new LiveBottomMoreBean(16, "进场铭牌", R.drawable.live_ic_more_plate, false));
        items.add(new LiveBottomMoreBean(18, "资料卡", R.drawable.live_ic_more_data_card, false));

        if (roomType == 3) {
            items.add(new LiveBottomMoreBean(10, "管理员", R.drawable.live_ic_more_manager, false));
        }
        if (roomType == 1||roomType == 4||roomType == 7) //房间用户管理
        {
            items.add(new LiveBottomMoreBean(12, "用户管理", R.drawable.live_ic_more_user_manage, false));
        }
        if (roomType == 1||roomType == 7) {
            items.add(new LiveBottomMoreBean(14, "清空心动值", R.drawable.live_ic_clean_points, false));
        }
        // The collection entry appears only when the viewer owns the room, and its badge follows
        // the workshop guide flag.
        if (liveView.ownRoom) {
            items.add(new LiveBottomMoreBean(17, "图鉴收集", R.drawable.live_ic_bottom_guide, LiveSettings.isWorkshopLeadGuide()));
        }
        GridView gv = findViewById(R.id.gv_live_bottom_more);
        gv.setNumColumns(4);
        adapter = new LiveMoreAdapter((BaseActivity) activity);
        gv.setAdapter(adapter);
        adapter.setData(items);
        // Items are looked up in adapter.dataList, while case 17 writes into items, so both must
        // hold the same entries in the same order.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = new HashMap<>();
                params.put("type", adapter.dataList.get(position).name);
                params.put("room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                EventLogger.logEventWithParams("live_room_party_click_more_panel_btn", params);
                // The panel is closed before the action runs, so every case below executes after
                // cancel.
                cancel();
                switch (adapter.dataList.get(position).id) {
                    case 1:
                        handleHostAction();
                        break;
                    case 2:
                        toggleMute();
                        // Clearing the flag drops the one-time badge; refreshItems reads it back
                        // into the mute entry.
                        if (LiveSettings.isMuteNew()) {
                            LiveSettings.clearMuteNew();
                        }
                        break;
                    case 3:
                        getLiveView(LiveBottomMoreDialog.this).startActivitySafely(
                                new Intent(getHeadFrameActivity(LiveBottomMoreDialog.this), LiveHeadFrameChangeActivity.class).putExtra("skin", getLiveView(LiveBottomMoreDialog.this).skinUrl)
                                        .putExtra("is_qk", getLiveView(LiveBottomMoreDialog.this).roomInfo.isQK)
                        );
                        break;
                    case 4:
                        getLiveView(LiveBottomMoreDialog.this).startActivitySafely(
                                new Intent(getSkinActivity(LiveBottomMoreDialog.this), LiveSkinChangeActivity.class)
                        );
                        break;
                    case 5:
                        getLiveView(LiveBottomMoreDialog.this).startActivitySafely(
                                new Intent(getCoverActivity(LiveBottomMoreDialog.this), LiveCoverDecorateActivity.class).putExtra("cover", getLiveView(LiveBottomMoreDialog.this).roomInfo.coverUrl)
                        );
                        break;
                    case 6:
                        getLiveView(LiveBottomMoreDialog.this).startActivitySafely(
                                new Intent(getChatPopActivity(LiveBottomMoreDialog.this), LiveChatPopChangeActivity.class).putExtra("skin", getLiveView(LiveBottomMoreDialog.this).skinUrl)
                                        .putExtra("is_qk", getLiveView(LiveBottomMoreDialog.this).roomInfo.isQK)
                        );
                        break;
                    case 7:
                        // Started for a result under request code 101, passing the room id as the
                        // uid extra.
                        getLiveView(LiveBottomMoreDialog.this).startActivityForResultSafely(new Intent(getQuickChatActivity(LiveBottomMoreDialog.this), LiveQuickChatActivity.class).putExtra("uid", getLiveView(LiveBottomMoreDialog.this).roomId),
                                101);
                        break;
                    case 8:
                        LiveRoomEntry.openBackPack(getEffectActivity(LiveBottomMoreDialog.this));
                        break;
                    case 9:
                        new BulletinEditDialog(getNoticeActivity(LiveBottomMoreDialog.this), true, R.layout.live_dialog_room_notice).show();
                        break;
                    case 10:
                        getLiveView(LiveBottomMoreDialog.this).showAdminMenu();
                        break;
                    case 11:
                        getLiveView(LiveBottomMoreDialog.this).openShare("");
                        break;
                    case 12:
                        // The dialog is built for the current room type. A picked user id comes
                        // back as a string and is parsed with Long.parseLong, which throws on
                        // non-numeric text. The parsed id opens that user's card, and then the
                        // picker is dismissed.
                        LiveUserManageDialog userDialog = LiveUserManageDialog.newInstance(getRoomType(LiveBottomMoreDialog.this));
                        userDialog.setResultCallback(new StringResultCallback() {
                            @Override
                            public void result(String id) {
                                getLiveView(LiveBottomMoreDialog.this).roomFunc.showUserCard(Long.parseLong(id), 4, false);
                                userDialog.dismiss();
                            }
                        });
                        userDialog.show(getLiveView(LiveBottomMoreDialog.this).activity);
                        break;
                    case 13:
                        // A fresh dialog replaces any earlier one in the field, so only the latest
                        // one receives forwarded activity results. The third permission flag is
                        // true only for room type 1.
                        setRoomManageDialog(LiveBottomMoreDialog.this, LiveRoomManageDialog.newInstance());
                        getRoomManageDialog(LiveBottomMoreDialog.this).setPermissions(getLiveView(LiveBottomMoreDialog.this).isParty, getLiveView(LiveBottomMoreDialog.this).roomInfo.isQK, getRoomType(LiveBottomMoreDialog.this) == 1);
                        // The boolean result sets whether the room lock indicator is visible.
                        getRoomManageDialog(LiveBottomMoreDialog.this).setListener(new AudioEffectParam() {
                            @Override
                            public void onResult(boolean b) {
                                getLiveView(LiveBottomMoreDialog.this).setLockVisible(b);
                            }
                        });
                        getRoomManageDialog(LiveBottomMoreDialog.this).show(getLiveView(LiveBottomMoreDialog.this).activity);
                        // Clearing the setting keeps the badge off later panels; refreshItems
                        // copies it into item 13.
                        if (LiveSettings.isRoomManage()) {
                            LiveSettings.clearRoomManage();
                        }
                        break;
                    case 14:
                        // Cancelling does nothing. Confirming submits the reset action from the
                        // thread pool instead of the click thread.
                        new ConfirmDialog(getDialogActivity(LiveBottomMoreDialog.this), true, null, "是否清零当前所有嘉宾的心动值", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveRoomManager.getInstance().submitAction(getLiveView(LiveBottomMoreDialog.this).roomId, 23, null, 0L);
                                    }
                                });
                            }
                        }, true).show();
                        break;
                    case 15:
                        // Logs with the room's id field, whereas the panel-wide click event above
                        // uses the show id.
                        EventLogger.logEventWithParam("live_room_click_tuning_btn", "room_id", String.valueOf(getLiveView(LiveBottomMoreDialog.this).roomInfo.id));
                        getLiveView(LiveBottomMoreDialog.this).playMusic();
                        break;
                    case 16:
                        EventLogger.logEventWithParam("click_live_room_enter_nameplate_btn", "room_id", String.valueOf(getLiveView(LiveBottomMoreDialog.this).roomInfo.id));
                        CommonJump.jumpToProfile(getWorkshopActivity(LiveBottomMoreDialog.this), CommonHttpManager.encryptParams("app/create_workshop/name_plate.html"), "进场铭牌");
                        break;
                    case 17:
                        Map<String, String> param = new HashMap<>();
                        param.put("room_id", String.valueOf(getLiveView(LiveBottomMoreDialog.this).roomInfo.id));
                        param.put("type", "2");
                        EventLogger.logEventWithParams("click_live_room_create_workshop_btn", param);
                        // If the guide badge was showing, the entry at the clicked position is
                        // replaced by a copy without the badge and the adapter is reloaded.
                        if (LiveSettings.isWorkshopLeadGuide()) {
                            getItems(LiveBottomMoreDialog.this).set(position, new LiveBottomMoreBean(17, "图鉴收集", R.drawable.live_ic_bottom_guide, false));
                            adapter.setData(getItems(LiveBottomMoreDialog.this));
                        }
                        // The callback first cancels whatever web dialog the helper holds. It then
                        // posts to the UI thread and opens room tools only when the page returns
                        // "1".
                        LiveWebDialogHelper.getInstance().showNoBgWebDialogWithCallback(getLiveView(LiveBottomMoreDialog.this).activity, CommonHttpManager.encryptParams("app/create_workshop/collect_book.html?room_id=" + getLiveView(LiveBottomMoreDialog.this).roomInfo.id), "", 520, new StringResultCallback() {
                            @Override
                            public void result(final String result) {
                                if (LiveWebDialogHelper.getInstance().dialog != null) {
                                    LiveWebDialogHelper.getInstance().dialog.cancel();
                                }
                                getLiveView(LiveBottomMoreDialog.this).runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("1".equals(result)) {
                                            getLiveView(LiveBottomMoreDialog.this).openRoomTools();
                                        }
                                    }
                                });
                            }
                        });
                        // Cleared on every click of this item, whether or not the badge was set.
                        LiveSettings.clearWorkshopLeadGuide();
                        break;
                    case 18:
                        new ProfileCardPicker(getLiveView(LiveBottomMoreDialog.this).activity, true, R.layout.live_dialog_data_card).show();
                        break;
                }
            }
        });
    }

    /**
     * Results go only to the stored room manage dialog; if none has been opened, they are dropped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (roomManageDialog != null) {
            roomManageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns at once unless the room view reports itself active. Otherwise it flips remote audio
     * muting and the pending flag together and shows a toast. The grid label is left as it is;
     * refreshItems is what re-reads pending.
     */
    public void toggleMute() {
        if (!liveView.checkActive()) {
            return;
        }
        if (liveView.pending) {
            LiveControl.setMuteRemoteAudio(false);
            liveView.pending = false;
            ToastUtil.show("已取消静音");
        } else {
            LiveControl.setMuteRemoteAudio(true);
            liveView.pending = true;
            ToastUtil.show("已静音，重新点击可恢复");
        }
    }

    /**
     * Acts only when the room view is active. When live it toggles the mic; when only linking it
     * goes through the mic click handler; in neither state does it touch the mic, though
     * onViewReady still runs.
     */
    public void handleHostAction() {
        if (!liveView.checkActive()) {
            return;
        }
        if (liveView.live) {
            liveView.toggleMic();
        } else if (liveView.linking) {
            liveView.onMicClick();
        }
        onViewReady();
    }

    /**
     * When the music bar is shown, musicItem is appended unless it is already last, so repeated
     * calls add it once. When the bar is hidden, musicItem is removed, which does nothing if it is
     * absent. The adapter is notified only once it exists.
     */
    public void refreshMusicItem() {
        if (musicItem == null) {
            musicItem = new LiveBottomMoreBean(15, "音乐播放", R.drawable.live_ic_user_music, false);
        }
        if (liveView.musicBarShown) {
            // The list is non-empty here because the constructor adds the mute item before this
            // method first runs.
            if (items.get(items.size() - 1) != musicItem) {
                items.add(musicItem);
            }
        } else {
            items.remove(musicItem);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rewrites the mute entry's label, icon and badge in place from pending and the settings, and
     * updates the room settings badge, then notifies the adapter, which must already exist. An
     * empty list returns early.
     */
    public void refreshItems() {
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == 2) {
                items.get(i).name = liveView.pending ? "静音中" : "静音";
                items.get(i).resId = liveView.pending ? R.drawable.live_ic_more_close_mute : R.drawable.live_ic_more_open_mute;
                items.get(i).isNew = LiveSettings.isMuteNew();
            }
            if (items.get(i).id == 13) {
                items.get(i).isNew = LiveSettings.isRoomManage();
            }
        }
        adapter.notifyDataSetChanged();
    }

}
