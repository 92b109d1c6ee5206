/*
 * Follow button on the profile card. A flwState of 1 or lower takes the follow branch: log the
 * tap, require login, then send a follow request with FollowSuccessTask to run on success. A
 * higher state opens a confirmation instead, whose confirm button runs UnfollowClickListener.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

public class FollowClickListener implements View.OnClickListener {

    public final UserCardLoadTask loadTask;
    public final LiveUserBean user;

    public FollowClickListener(UserCardLoadTask loadTask, LiveUserBean user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // FollowSuccessTask sets flwState to 2 or 3 and UnfollowSuccessTask sets it back to 1, so
        // each success moves the next tap into the other branch.
        if (user.flwState <= 1) {
            Map<String, String> map = new HashMap<>();
            map.put("role", user.role == 2 ? "1" : "0"); // 日志
            map.put("official", loadTask.dialog.modeView.roomInfo.isQK ? "1" : "0");  // 日志
            map.put("room_id", loadTask.dialog.modeView.roomInfo.id + "");  // 日志
            EventLogger.logEventWithParams("live_room_click_profile_card_follow", map); // 日志

            Map<String, String> params = new HashMap<>();
            params.put("from", "直播间_资料卡关注");
            params.put("room_id", loadTask.dialog.modeView.roomInfo.id + "");
            if (loadTask.dialog.modeView.requireLogin(v, null, null, params)) {
                return;
            }
            MiscUtils.toggleFollow(loadTask.dialog.activity, loadTask.uid, true, 1, new FollowSuccessTask(this), null, true);
        } else {
            new ConfirmDialog(loadTask.dialog.activity, true, null, "取消关注，你将收不到TA的动态", "我点错了", "忍痛取消", new UnfollowClickListener(this), true).show();
        }
    }
}
