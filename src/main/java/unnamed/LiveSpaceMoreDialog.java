/*
 * Bottom "more" panel for a live room. The constructor builds option beans from the room type and
 * the mic state, then shows them in a four-column grid. Each tap closes the dialog, runs the
 * matching room action and logs an event. The mic option is a single bean kept in micItem, which
 * updateMicItem inserts at or removes from the head of items. The constructor order matters:
 * roomSpace must be set before updateMicItem reads it, and the mic bean is placed before
 * buildMoreItems appends the rest, so it lands first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveModeViewSpace;
import com.qk.live.room.chatpop.LiveChatPopChangeActivity;
import com.qk.live.room.headframe.LiveHeadFrameChangeActivity;
import com.qk.live.room.more.LiveBottomMoreBean;
import com.qk.live.room.quickchat.LiveQuickChatActivity;
import com.qk.live.view.dialog.LiveRoomManageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSpaceMoreDialog extends BaseDialog {

    public LiveModeViewSpace roomSpace;
    public int roomType;
    public LiveMoreAdapter adapter;
    public LiveRoomManageDialog manageDialog;
    public List<LiveBottomMoreBean> items = new ArrayList();
    public LiveBottomMoreBean micItem;

    /**
     * i is the room type; buildMoreItems compares it with 1 and 3 to choose the options.
     */
    public LiveSpaceMoreDialog(BaseActivity activity, int i, LiveModeViewSpace liveModeViewSpace) {
        super(activity, true, R.layout.live_dialog_more_new);
        initWindow();
        roomType = i;
        roomSpace = liveModeViewSpace;
        updateMicItem();
        buildMoreItems();
        onInitFinished();
    }

    public void onInitFinished() {
    }

    /**
     * Acts only when the room view reports active. The mic request is sent only while linking, but
     * the mic label is refreshed in either case.
     */
    public void toggleMic() {
        if (roomSpace.checkActive()) {
            LiveModeViewSpace liveModeViewSpace = roomSpace;
            if (liveModeViewSpace.linking) {
                liveModeViewSpace.requestMicToggle();
            }
            updateMicItem();
        }
    }

    /**
     * Example: room type 1 appends ids 3, 7, 4, 6; type 3 appends 2, 7, 4, 5, 8, 9; any other type
     * appends 2, 7, 4, 5. The mic bean, if already inserted, stays ahead of all of them.
     */
    public final void buildMoreItems() {
        if (roomType != 1) {
            items.add(new LiveBottomMoreBean(2, "进场特效", R.drawable.live_ic_more_enter_effect, false));
        }
        if (roomType == 1) {
            items.add(new LiveBottomMoreBean(3, "房间设置", R.drawable.live_ic_more_space_room_set, false));
        }
        items.add(new LiveBottomMoreBean(7, "聊天气泡", R.drawable.live_ic_more_chat_pop, false));
        items.add(new LiveBottomMoreBean(4, "头像装饰", R.drawable.live_ic_more_space_head, false));
        if (roomType != 1) {
            items.add(new LiveBottomMoreBean(5, "进场铭牌", R.drawable.live_ic_more_plate, false));
        }
        if (roomType == 1) {
            items.add(new LiveBottomMoreBean(6, "模式设置", R.drawable.live_ic_more_space_mode_set, false));
        }
        if (roomType == 3) {
            items.add(new LiveBottomMoreBean(8, "快捷消息", R.drawable.live_ic_more_quick, false));
            items.add(new LiveBottomMoreBean(9, "管理员", R.drawable.live_ic_more_manager, false));
        }

        GridView gridView = findViewById(R.id.gv_live_bottom_more);
        gridView.setNumColumns(4);
        adapter = new LiveMoreAdapter((BaseActivity) activity);
        gridView.setAdapter(adapter);
        adapter.setData(items);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                LiveSpaceMoreDialog.this.cancel();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("room_id", String.valueOf(roomSpace.roomInfo.id));
                // Each case adds a readable type label to the event params. An id outside 1 to 9
                // logs the event with only room_id.
                switch (adapter.dataList.get(i).id) {
                    case 1:
                        hashMap.put("type", "麦克风");
                        LiveSpaceMoreDialog.this.toggleMic();
                        break;
                    case 2:
                        hashMap.put("type", "进场特效");
                        LiveRoomEntry.openBackPack(activity);
                        break;
                    case 3:
                        hashMap.put("type", "房间管理");
                        roomSpace.showRoomSettingDialog();
                        break;
                    case 4:
                        hashMap.put("type", "头像装饰");
                        roomSpace.startActivitySafely(new Intent(activity, LiveHeadFrameChangeActivity.class).putExtra("skin", roomSpace.skinUrl).putExtra("is_qk", roomSpace.roomInfo.isQK));
                        break;
                    case 5:
                        hashMap.put("type", "进场铭牌");
                        CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/create_workshop/name_plate.html"), "进场铭牌");
                        break;
                    case 6:
                        hashMap.put("type", "模式设置");
                        roomSpace.showRoomModeDialog();
                        break;
                    case 7:
                        hashMap.put("type", "聊天气泡");
                        roomSpace.startActivitySafely(new Intent(activity, LiveChatPopChangeActivity.class).putExtra("skin", roomSpace.skinUrl).putExtra("is_qk", roomSpace.roomInfo.isQK));
                        break;
                    case 8:
                        hashMap.put("type", "快捷消息");
                        roomSpace.startActivityForResultSafely(new Intent(activity, LiveQuickChatActivity.class).putExtra("uid", roomSpace.roomId), 101);
                        break;
                    case 9:
                        hashMap.put("type", "管理员");
                        roomSpace.showAdminMenu();
                        break;
                }
                EventLogger.logEventWithParams("live_room_click_more_panel_btn", hashMap);
            }
        });
    }

    /**
     * The mic bean is created once and reused, so the identity check against items.get(0) and
     * items.remove always deal with the same object across calls. It is shown while the user is
     * linking or holds role 5, with the muted or open label and icon chosen by wantMuted.
     * Otherwise it is removed, which does nothing if it is absent.
     */
    public void updateMicItem() {
        if (micItem == null) {
            micItem = new LiveBottomMoreBean(1, "开麦中", R.drawable.live_ic_more_open_mic, false);
        }
        LiveModeViewSpace liveModeViewSpace = roomSpace;
        if (liveModeViewSpace.linking || liveModeViewSpace.roomInfo.role == 5) {
            if (roomSpace.wantMuted) {
                micItem.name = "静音中";
                micItem.resId = R.drawable.live_ic_more_close_mic;
            } else {
                micItem.name = "开麦中";
                micItem.resId = R.drawable.live_ic_more_open_mic;
            }
            // Inserts at the head only when the list is empty or its head is not the mic bean, so
            // repeated refreshes do not add a second copy at position 0.
            if (items.size() == 0 || items.get(0) != micItem) {
                items.add(0, micItem);
                return;
            }
            return;
        }
        items.remove(micItem);
    }

    /**
     * Forwards only when a manage dialog has been assigned; while manageDialog is null the result
     * is dropped here.
     */
    public void forwardActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (manageDialog != null) {
            manageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
