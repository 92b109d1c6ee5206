/*
 * Builds the request strings for the chat service endpoints. Each static method starts from the
 * JSON object returned by CommonHttpManager.buildVersionJson, adds its own keys such as src_uid,
 * des_uid, tms or msg_id, and passes that object with a relative endpoint path to
 * CommonHttpManager.buildUrl, returning its string unchanged. No method keeps state between calls.
 * Any exception thrown while building is printed and swallowed, so each method returns an empty
 * string instead of throwing.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 网络请求接口
 *
 */
public class ImMessageApi {

    /**
     * 获取长连接ip端口
     */
    public static String getNetAddress() {
        try {
            // The base object from buildVersionJson is sent as is; this method adds no keys of its
            // own.
            JSONObject object = CommonHttpManager.buildVersionJson();
            return CommonHttpManager.buildUrl("ntm/im/get_net_address", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get an empty string rather than null and
        // must treat an empty result as failure.
        return "";
    }

    /**
     * 获取会话列表
     *
     * @param userId 用户uid
     * @param tms 拉取消息的时间
     */
    public static String getConversationList(long userId, long tms) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", userId);
            // tms is the time from which messages are pulled, passed through as given without
            // conversion.
            object.put("tms", tms);
            return CommonHttpManager.buildUrl("ntm/im/get_conversation_list", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取某对话列表的所有消息
     *
     * @param srcId 用户uid
     * @param destId 对象uid或群聊id
     * @param tms 时间戳
     */
    public static String getUserChatList(long srcId, long destId, long tms) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", srcId);
            // des_uid holds either the other user's uid or a group chat id; the same key serves
            // both cases.
            object.put("des_uid", destId);
            object.put("tms", tms);
            return CommonHttpManager.buildUrl("ntm/im/get_user_chat_list", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 消息已阅读
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     * @param msgId 消息id
     */
    public static String reportMessageLook(long src, long des, long msgId) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            // msg_id names the single message being reported; reportMessageStatus below sends only
            // the two ids and no message id.
            object.put("msg_id", msgId);
            return CommonHttpManager.buildUrl("ntm/im/report_msg_look", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对方消息已阅读
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     */
    public static String reportMessageStatus(long src, long des) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            return CommonHttpManager.buildUrl("ntm/im/report_msg_status", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置对话置顶
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     * @param isOp 是否置顶（1置顶 0取消）
     */
    public static String setConversationTop(long src, long des, boolean isOp) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            // The boolean is sent as a number: true becomes 1 (pin to top), false becomes 0
            // (unpin).
            object.put("top", isOp ? 1 : 0);
            return CommonHttpManager.buildUrl("ntm/im/conversation_opp_top", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置用户免打扰
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     * @param isOp 1开启 2关闭
     */
    public static String setUserDisturb(long src, long des, boolean isOp) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            // Unlike setConversationTop, off is encoded as 2 rather than 0: true sends 1 and false
            // sends 2.
            object.put("action", isOp ? 1 : 2);
            return CommonHttpManager.buildUrl("ntm/im/set_user_disturb", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户免打扰
     *
     * @param uid 用户uid
     */
    public static String queryDisturbList(long uid) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            // Only src_uid is added, since the query concerns the one user's own settings.
            object.put("src_uid", uid);
            return CommonHttpManager.buildUrl("ntm/im/query_disturb_list", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除消息
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     * @param msg_id 消息id
     */
    public static String deleteMessage(long src, long des, long msg_id) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            // deleteMessage and recallMessage send the same three keys and differ only in the
            // endpoint path.
            object.put("msg_id", msg_id);
            return CommonHttpManager.buildUrl("ntm/im/del_msg", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除对话
     *
     * @param src 用户uid
     * @param des 对象uid或群聊id
     */
    public static String deleteConversation(long src, long des) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", src);
            object.put("des_uid", des);
            // Without msg_id the request names the whole conversation between src and des rather
            // than one message.
            return CommonHttpManager.buildUrl("ntm/im/del_conversation", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 撤回消息
     *
     * @param srcId 用户uid
     * @param desId 接受方的uid 群聊为群聊ID
     * @param msgId 消息id
     */
    public static String recallMessage(long srcId, long desId, long msgId) {
        try {
            JSONObject object = CommonHttpManager.buildVersionJson();
            object.put("src_uid", srcId);
            object.put("des_uid", desId);
            object.put("msg_id", msgId);
            // As in the other methods, an exception from put or buildUrl falls through to the
            // empty-string return.
            return CommonHttpManager.buildUrl("ntm/im/recall_msg", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
