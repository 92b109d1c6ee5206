/*
 * Routes incoming push messages by code and turns some into notifications. dispatchMessage sends
 * chat, system and dynamic messages to ChatMsgManager and handles jump messages itself;
 * handleUnreadMessages replays a batch through dispatchMessage, then posts an unread summary.
 * Messages for another user id are dropped, and exceptions are printed and swallowed.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.qingka.main.account.MyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageHandler extends ComponentBase {
    public static PushMessageHandler instance;

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    public void handleJumpMessage(JSONObject message, boolean realtime) {
        // Only realtime jump messages notify, so jump messages replayed by handleUnreadMessages,
        // which passes false, never do.
        if (!realtime) {
            return;
        }
        try {
            if (message.getLong("des_uid") != MyInfo.getUid()) {
                return;
            }
            String title = message.optString("title");
            // An empty title falls back to the app name.
            String appName = TextUtils.isEmpty(title) ? AppInfo.getAppName() : title;
            String content = message.getString("content");
            NotificationHelper.showNotification(14, "跳转推荐", content, appName, content, message.getJSONObject("jump").toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clean() {
    }

    public void dispatchMessage(int i, JSONObject message, boolean realtime) {
        // Codes other than these four are ignored.
        if (i == 3301) {
            ChatMsgManager.getInstance().handleChatMsg(message, realtime);
        } else if (i == 3313) {
            handleJumpMessage(message, realtime);
        } else if (i == 3319) {
            ChatMsgManager.getInstance().handleSysMsg(message, realtime);
        } else if (i == 3320) {
            ChatMsgManager.getInstance().handleDynamicMsg(message, realtime);
        }
    }

    public void handleUnreadMessages(JSONObject message) {
        try {
            if (message.getLong("des_uid") != MyInfo.getUid()) {
                return;
            }
            JSONArray msgList = message.getJSONArray("msg_list");
            int length = msgList.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = msgList.getJSONObject(i);
                JSONObject data = item.optJSONObject("data");
                // Items without data, and items TcpManager reports as duplicates by msg_id and
                // sid, are skipped; an exception on one item ends the loop and skips the summary.
                if (data != null && !TcpManager.checkDuplicateMessage(data.optLong("msg_id"), data.optLong("sid"), true)) {
                    dispatchMessage(item.getInt("msg_code"), data, false);
                }
            }
            // The count is read from the database after the replay, and the summary is posted only
            // when it is above zero.
            int unreadNum = ImDatabaseManager.getUnreadNum(-1, true);
            if (unreadNum > 0) {
                String summary = "共" + unreadNum + "条";
                NotificationHelper.showNotification(1000, "未读消息", summary, "未读消息", summary, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
