/*
 * Confirm-button handler for the interaction popup. It logs the popup event with type "1", then
 * creates a GiftSendTask. That task sends the gift held in bean to the seats selected in the
 * dialog reached through resultListener.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveRoomGiftPanelBean;

import java.util.HashMap;
import java.util.Map;

public class InteractConfirmListener implements View.OnClickListener {
    public final SpaceGiftResultListener resultListener;
    public final LiveRoomGiftPanelBean.SpaceGiftPanelBean bean;

    public InteractConfirmListener(SpaceGiftResultListener resultListener, LiveRoomGiftPanelBean.SpaceGiftPanelBean bean) {
        this.resultListener = resultListener;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
        params.put("type", "1");
        EventLogger.logEventWithParams("space_station_interact_click_interact_card_pop", params);
        // The cast expects the dialog's activity to be a BaseActivity. The task is not kept or
        // called again here; its loadData and loadOK do the sending and the closing.
        new GiftSendTask(this, (BaseActivity) SpaceGiftDialog.getDialogActivity(resultListener.dialog), "赠送中...");
    }
}
