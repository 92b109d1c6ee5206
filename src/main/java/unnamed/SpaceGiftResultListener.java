/*
 * Handles a tapped interaction card in SpaceGiftDialog. Without a selected seat it shows a toast
 * and stops. Otherwise it marks the tapped card as the checked gift by id, logs the click with
 * room, seat uid and gift name, and opens a confirm popup. The popup's confirm button goes to
 * InteractConfirmListener and its close goes to InteractCardClickListener.
 */
package unnamed;

import com.qk.live.bean.LiveRoomGiftPanelBean;

import java.util.HashMap;
import java.util.Map;

public class SpaceGiftResultListener implements TypedResultCallback<LiveRoomGiftPanelBean.SpaceGiftPanelBean> {
    public final SpaceGiftDialog dialog;

    public SpaceGiftResultListener(SpaceGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void result(LiveRoomGiftPanelBean.SpaceGiftPanelBean bean) {
        if (SpaceGiftDialog.getSelectedSeat(dialog) == null) {
            ToastUtil.show("请选择收礼对象");
        } else {
            // Expects the dialog's gift list to be loaded already. Every gift whose id matches the
            // tapped one is checked, the rest are cleared, and then the adapter redraws.
            for (int i = 0; i < SpaceGiftDialog.getSpaceGiftList(dialog).size(); i++) {
                SpaceGiftDialog.getSpaceGiftList(dialog).get(i).isChecked = (bean.id == SpaceGiftDialog.getSpaceGiftList(dialog).get(i).id);
            }
            SpaceGiftDialog.getSpaceGiftAdapter(dialog).notifyDataSetChanged();
            Map<String, String> params = new HashMap<>();
            params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
            params.put("user_id", "" + SpaceGiftDialog.getSelectedSeat(dialog).uid);
            params.put("type", bean.name);
            EventLogger.logEventWithParams("space_station_interact_panel_click_interact_card", params);
            // The seat index is zero-based, so the message adds 1: a seat at index 2 is shown as
            // number 3.
            ConfirmDialog confirmDialog = new ConfirmDialog(
                    SpaceGiftDialog.getLiveActivity(dialog),
                    true,
                    true,
                    "选择互动",
                    "确定要与" + (SpaceGiftDialog.getSelectedSeat(dialog).index + 1) + "号麦【" + SpaceGiftDialog.getSelectedSeat(dialog).name + "】进行" + bean.name + "互动么？",
                    "确定",
                    new InteractConfirmListener(this, bean),
                    true
            );
            confirmDialog.setCloseListener(new InteractCardClickListener(this), true);
            confirmDialog.show();
        }
    }
}
