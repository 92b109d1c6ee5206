/*
 * Click handler for closing the interaction confirm popup. It records an analytics event with the
 * room's show id and type "0", and sends nothing.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class InteractCardClickListener implements View.OnClickListener {
    public final SpaceGiftResultListener resultListener;

    public InteractCardClickListener(SpaceGiftResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
        // Type "0" marks closing the popup. InteractConfirmListener logs the same event with type
        // "1" for confirming.
        params.put("type", "0");
        EventLogger.logEventWithParams("space_station_interact_click_interact_card_pop", params);
    }
}
