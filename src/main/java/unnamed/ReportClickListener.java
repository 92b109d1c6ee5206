/*
 * Starts a report on the card's user. It logs the tap, checks that the viewer is logged in, then
 * queries through LiveRoomManager.asyncQuery and hands the result to ReportCallback.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

public class ReportClickListener implements View.OnClickListener {
    public final UserCardLoadTask task;
    public final LiveUserBean user;

    public ReportClickListener(UserCardLoadTask userCardLoadTask, LiveUserBean liveUserBean) {
        this.task = userCardLoadTask;
        this.user = liveUserBean;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("live_room_click_profile_card_report");
        Map map = new HashMap();
        map.put("from", "直播间_资料卡举报");
        map.put("room_id", "" + UserProfileDialog.getModeView(this.task.dialog).roomInfo.id);
        // The map carries the source label and room id to requireLogin; the query runs only when
        // requireLogin returns false.
        if (!UserProfileDialog.getModeView(this.task.dialog).requireLogin(view, null, null, map)) {
            String name = this.user.name;
            LiveRoomManager.asyncQuery(UserProfileDialog.getActivity(this.task.dialog), 1, this.task.uid, name, new ReportCallback(this, name));
        }
    }
}
