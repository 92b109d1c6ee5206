/*
 * Handles a tap on the card's avatar. It logs the click with the room id, then asks the mode view
 * to open a room for the card's uid, passing the user's name along.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

public class HeadClickListener implements View.OnClickListener {
    public final UserCardLoadTask task;
    public final LiveUserBean user;

    public HeadClickListener(UserCardLoadTask userCardLoadTask, LiveUserBean liveUserBean) {
        this.task = userCardLoadTask;
        this.user = liveUserBean;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEventWithParam("live_room_click_profile_card_head", "room_id", String.valueOf(UserProfileDialog.getModeView(this.task.dialog).roomInfo.id));
        UserProfileDialog.getModeView(this.task.dialog).openRoomWithMsg(this.task.uid, this.user.name);
    }
}
