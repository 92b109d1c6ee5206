/*
 * Handles the @ action on a user's profile card: logs the tap, stops if the viewer must log in
 * first, then closes the card. If the carded user is the current PK partner and this viewer is not
 * live, it switches to that user's room; otherwise it adds a mention of the user to the chat
 * panel.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

public class AtClickListener implements View.OnClickListener {

    public final UserCardLoadTask loadTask;
    public final LiveUserBean user;

    public AtClickListener(UserCardLoadTask loadTask, LiveUserBean user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEventWithParam("live_room_click_profile_card_at", "room_id", loadTask.dialog.modeView.roomInfo.id + ""); // 日志
        Map<String, String> map = new HashMap<>();  // 日志
        map.put("from", "直播间_资料卡@TA");  // 日志
        map.put("room_id", loadTask.dialog.modeView.roomInfo.id + "");  // 日志
        // A true result from requireLogin ends the click here, before the card is closed; the map
        // carries the login source and room id.
        if (loadTask.dialog.modeView.requireLogin(v, null, null, map)) {
            return;
        }
        loadTask.dialog.cancel();
        // uidPK prefers currentTalk over qualifyingPk and stays 0 when there is no PK manager or
        // partner, which keeps the switch branch off.
        long uidPK = 0;
        if (loadTask.dialog.modeView.pkManager != null) {
            if (loadTask.dialog.modeView.pkManager.currentTalk != null) {
                uidPK = loadTask.dialog.modeView.pkManager.currentTalk.uid;
            } else if (loadTask.dialog.modeView.pkManager.qualifyingPk != null) {
                uidPK = loadTask.dialog.modeView.pkManager.qualifyingPk.uid;
            }
        }
        if (uidPK > 0 && uidPK == loadTask.uid && !loadTask.dialog.modeView.live) {
            loadTask.dialog.modeView.switchRoom(uidPK, "14");
        } else {
            if (loadTask.dialog.modeView.chatPanel != null) {
                loadTask.dialog.modeView.chatPanel.mentionUser(user.name);
            }
        }
    }
}
