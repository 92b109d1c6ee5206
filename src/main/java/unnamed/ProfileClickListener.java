/*
 * Profile button on the card: logs the tap with the room id, then calls openRoomWithMsg on the
 * room view with the card's uid and the user's name. No login check is made here.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

public class ProfileClickListener implements View.OnClickListener {

    public final UserCardLoadTask loadTask;
    public final LiveUserBean user;

    public ProfileClickListener(UserCardLoadTask loadTask, LiveUserBean user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEventWithParam("live_room_click_profile_card_profile", "room_id", loadTask.dialog.modeView.roomInfo.id + ""); // 日志

        loadTask.dialog.modeView.openRoomWithMsg(loadTask.uid, user.name);
    }
}
