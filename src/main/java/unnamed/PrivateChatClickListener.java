/*
 * Private-chat button on the profile card: requires login, logs the tap, then either calls
 * showUserCard on the room view with the user's uid, name and head, or toasts why chatting is not
 * allowed.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

public class PrivateChatClickListener implements View.OnClickListener {

    public final UserCardLoadTask loadTask;
    public final LiveUserBean user;

    public PrivateChatClickListener(UserCardLoadTask loadTask, LiveUserBean user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    @Override
    public void onClick(final View v) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "直播间_私聊");
        map.put("room_id", loadTask.dialog.modeView.roomInfo.id + "");
        // The login check comes before the logging below, so a tap that stops here records none of
        // these events.
        if (loadTask.dialog.modeView.requireLogin(v, null, null, map)) {
            return;
        }
        Map<String, String> map3 = new HashMap<>();// 日志
        map3.put("room_id", loadTask.dialog.modeView.roomInfo.id + "");// 日志
        map3.put("user_id", loadTask.uid + "");// 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_sayhi", map3);// 日志

        Map<String, String> map1 = new HashMap<>();// 日志
        map1.put("user_id", loadTask.uid + "");// 日志
        map1.put("from", String.valueOf(3));// 日志
        // is_can_chat decides the path. When it is false, no_chat_des is shown, and a fixed
        // message replaces it if that text is null or empty; the page-entry event is logged only
        // on the chat path.
        if (user.is_can_chat) {
            EventLogger.logEventWithParams("enter_private_chat_page", map1);// 日志
            loadTask.dialog.modeView.showUserCard(loadTask.uid, user.name, user.head);
        } else
            ToastUtil.show(TextUtils.isEmpty(user.no_chat_des) ? "暂无权限与此人聊天，或者对方已将你拉黑" : user.no_chat_des);
    }
}
