/*
 * Logs type "1" with the room id when the copy-link confirmation's send-to-friends button is
 * tapped.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ShareCopyConfirmListener implements View.OnClickListener {
    public final CopyLinkTask task;

    public ShareCopyConfirmListener(CopyLinkTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("room_id", String.valueOf(task.clickListener.shareDialog.room.id));
        // Shares its event name with the cancel listener; only the type value differs.
        EventLogger.logEventWithParams("click_live_room_share_copy_link_affirm_popup", params);
    }
}
