/*
 * Singleton that keeps the private-message conversation list in memory as a cache of the local
 * database, sorted top-first and then newest-first. Local changes write the database and the
 * cached list together and then re-sort. The sync methods fetch from the server, save to the
 * database, and advance a per-uid sync timestamp, where uid 0 holds the conversation list's
 * timestamp. syncConversations then drops the cache so the next read reloads it. Instance methods
 * lock on this, while friendStates has its own lock, and the network calls in the sync methods run
 * outside the lock.
 */
package unnamed;

import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.im.MsgDialog;
import com.qk.qingka.im.chat.ChatDialog;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.dynamic.DynamicMsg;
import com.qk.qingka.im.sys.SysMsg;
import com.qk.qingka.main.account.MyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 私信会话列表：内存里的会话和未读数以本地数据库为准，与服务器同步会话、消息、置顶、免打扰和删除。
 */
public class ConversationManager {

    private static ConversationManager instance;

    // 会话列表，置顶的在前，其余按时间倒序
    private List<ConversationBean> conversations;
    // 开启了免打扰的用户
    private Set<Long> mutedUids;
    // 已取到的关注状态
    private final Map<Long, Integer> friendStates = new HashMap<>();

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * The list is loaded on first use and again after syncConversations or reset set it to null.
     * The list returned is the same object that the update methods change in place.
     */
    public synchronized List<ConversationBean> getConversationList() {
        if (conversations == null) {
            conversations = ImDatabaseManager.getConversations();
            sort();
        }
        return conversations;
    }

    /**
     * Top conversations come before the rest, and within each group larger tms comes first. For
     * example, (top, 5), (no, 9) and (no, 7) sort as 5, 9, 7. Collections.sort is stable, so equal
     * entries keep their order.
     */
    private void sort() {
        Collections.sort(conversations, new Comparator<ConversationBean>() {
            @Override
            public int compare(ConversationBean a, ConversationBean b) {
                if (a.isTop != b.isTop) {
                    return a.isTop ? -1 : 1;
                }
                return Long.compare(b.tms, a.tms);
            }
        });
    }

    /**
     * Linear scan that returns the first match or null. Because it goes through
     * getConversationList, it also loads the cache, so conversations is non-null afterwards.
     */
    private ConversationBean find(long uid) {
        for (ConversationBean bean : getConversationList()) {
            if (bean.uid == uid) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 新消息或发出的消息更新会话：保留置顶和未读数，写入数据库
     */
    public synchronized void updateConversation(ConversationBean bean) {
        // The new bean replaces the old one but keeps its top flag, and the unread count takes the
        // larger of the two: an incoming 1 against a stored 3 keeps 3.
        ConversationBean old = find(bean.uid);
        if (old != null) {
            bean.isTop = old.isTop;
            bean.num = Math.max(bean.num, old.num);
            conversations.remove(old);
        }
        // The bean is appended and then moved into place by sort().
        conversations.add(bean);
        sort();
        ImDatabaseManager.saveConversation(bean);
    }

    /**
     * 最后一条消息的发送状态变化
     */
    public synchronized void updateMsgState(long cmId, int state, long tms) {
        // The database row changes even when no cached bean matches. Every cached bean with this
        // cmId is updated, and a tms of 0 or less keeps the old time.
        ImDatabaseManager.updateConversationState(cmId, state, tms);
        for (ConversationBean bean : getConversationList()) {
            if (bean.cmId == cmId) {
                bean.state = state;
                if (tms > 0) {
                    bean.tms = tms;
                }
            }
        }
        sort();
    }

    private static boolean ok(String result) {
        return CommonHttpManager.checkResponse(result, false);
    }

    /**
     * 从服务器拉取上次同步之后变化的会话
     */
    public boolean syncConversations() {
        long uid = MyInfo.getUid();
        // Key 0 is the sync timestamp of the conversation list itself.
        long lastTms = ImDatabaseManager.getMsgSyncTms(0L);
        String result = ImMessageApi.getConversationList(uid, lastTms);
        if (!ok(result)) {
            return false;
        }
        JSONArray array = HttpManager.parseResponse(result).optJSONArray("list");
        // maxTms starts at lastTms, so the stored timestamp never moves backwards; an empty or
        // missing list writes lastTms back unchanged.
        long maxTms = lastTms;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                // Server entries are written only to the database; memory picks them up when the
                // cache is dropped below.
                ConversationBean bean = new ConversationBean(json.optLong("uid"), json.optInt("id_type"), json.optLong("tms"),
                        json.optString("name"), json.optString("head"), json.optString("content"), json.optLong("cm_id"),
                        json.optInt("state"), json.optString("info"));
                bean.num = json.optInt("num");
                bean.isTop = json.optInt("top") == 1;
                if (json.has("mark_url")) {
                    bean.setTagUrl(json.optString("mark_url"));
                }
                ImDatabaseManager.saveConversation(bean);
                maxTms = Math.max(maxTms, bean.tms);
            }
        }
        ImDatabaseManager.updateMsgSyncTms(0L, maxTms);
        // Setting the cache to null makes the next getConversationList reload from the database.
        // Only this step takes the lock.
        synchronized (this) {
            conversations = null;
        }
        return true;
    }

    /**
     * 从服务器拉取与 uid 的私信，存入本地
     */
    public boolean syncMessages(long uid) {
        long lastTms = ImDatabaseManager.getMsgSyncTms(uid);
        String result = ImMessageApi.getUserChatList(MyInfo.getUid(), uid, lastTms);
        if (!ok(result)) {
            return false;
        }
        JSONArray array = HttpManager.parseResponse(result).optJSONArray("list");
        long maxTms = lastTms;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Null entries and messages that parseMsg returns null for are skipped, and they
                // do not move maxTms.
                ChatMessage msg = json == null ? null : ChatMsgManager.getInstance().parseMsg(json);
                if (msg != null) {
                    ImDatabaseManager.saveUserMsg(msg);
                    maxTms = Math.max(maxTms, msg.tms);
                }
            }
        }
        ImDatabaseManager.updateMsgSyncTms(uid, maxTms);
        return true;
    }

    /**
     * 标记已读；remote 为 true 时先告诉服务器，uid 为 0 表示全部会话
     */
    public boolean markRead(long uid, boolean remote) {
        // With remote true, only the server is told and the local counts stay as they are. With
        // remote false, only the local counts are cleared.
        if (remote) {
            if (!ok(ImMessageApi.reportMessageStatus(MyInfo.getUid(), uid))) {
                return false;
            }
        } else {
            markReadLocal(uid);
        }
        return true;
    }

    /**
     * 清掉本地未读数，uid 不大于 0 表示全部会话
     */
    public synchronized void markReadLocal(long uid) {
        // A uid of 0 or below clears every conversation, both in the database and in memory below.
        if (uid > 0) {
            ImDatabaseManager.resetConversationNewsNum(uid);
        } else {
            ImDatabaseManager.resetConversationAllNewsNum(-1);
        }
        for (ConversationBean bean : getConversationList()) {
            if (uid <= 0 || bean.uid == uid) {
                bean.num = 0;
            }
        }
    }

    /**
     * Server only; the in-memory and database change is made by updateTop.
     */
    public boolean setConversationTop(long uid, boolean top) {
        return ok(ImMessageApi.setConversationTop(MyInfo.getUid(), uid, top));
    }

    /**
     * The flag is changed in place, then saved and re-sorted so the bean moves into or out of the
     * top group.
     */
    public synchronized void updateTop(ConversationBean bean, boolean top) {
        bean.isTop = top;
        ImDatabaseManager.saveConversation(bean);
        sort();
    }

    /**
     * Server only; removeLocalConversation drops the local copy.
     */
    public boolean deleteConversation(long uid) {
        return ok(ImMessageApi.deleteConversation(MyInfo.getUid(), uid));
    }

    public synchronized void removeLocalConversation(long uid) {
        ImDatabaseManager.deleteConversation(uid);
        ConversationBean bean = find(uid);
        if (bean != null) {
            conversations.remove(bean);
        }
    }

    /**
     * 清空与 uid 的聊天记录（服务器端）
     */
    public boolean clearMessages(long uid) {
        return ok(ImMessageApi.deleteConversation(MyInfo.getUid(), uid));
    }

    public boolean deleteServerMessage(long uid, long msgId) {
        return ok(ImMessageApi.deleteMessage(MyInfo.getUid(), uid, msgId));
    }

    public boolean recallMessage(long uid, long msgId) {
        return ok(ImMessageApi.recallMessage(MyInfo.getUid(), uid, msgId));
    }

    /**
     * 语音已听：本地标记并告诉服务器
     */
    public void markVoicePlayed(long uid, long msgId) {
        ImDatabaseManager.updateUserMsgLook(msgId);
        ImMessageApi.reportMessageLook(MyInfo.getUid(), uid, msgId);
    }

    /**
     * Fetched from the server on first use and cached until reset. A failed fetch returns a new
     * empty set that is not kept, so the next call tries again.
     */
    private synchronized Set<Long> getMutedUids() {
        if (mutedUids == null) {
            String result = ImMessageApi.queryDisturbList(MyInfo.getUid());
            if (!ok(result)) {
                return new HashSet<>();
            }
            mutedUids = new HashSet<>();
            JSONArray array = HttpManager.parseResponse(result).optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // JSONArray.optLong gives 0 for an entry that is not a number.
                    mutedUids.add(array.optLong(i));
                }
            }
        }
        return mutedUids;
    }

    public boolean isMuted(long uid) {
        return getMutedUids().contains(uid);
    }

    public boolean setMuted(long uid, boolean muted) {
        // The local set changes only after the server accepts the change.
        if (!ok(ImMessageApi.setUserDisturb(MyInfo.getUid(), uid, muted))) {
            return false;
        }
        synchronized (this) {
            if (muted) {
                getMutedUids().add(uid);
            } else {
                getMutedUids().remove(uid);
            }
        }
        return true;
    }

    /**
     * 取对方的关注状态
     */
    public Integer fetchFriendState(long uid, boolean useCache) {
        // The cache is checked under its own lock, but the fetch runs outside it. With useCache
        // false it always fetches and overwrites the cached state, and two threads may both fetch,
        // with the last put winning.
        synchronized (friendStates) {
            if (useCache && friendStates.containsKey(uid)) {
                return friendStates.get(uid);
            }
        }
        int state = ProfileDataManager.getInstance().getFollowState(uid);
        synchronized (friendStates) {
            friendStates.put(uid, state);
        }
        return state;
    }

    /**
     * 用数据库里的会话刷新内存中 uid 的会话
     */
    public synchronized void updateFriendState(long uid) {
        // Only the name and head URL are copied, and nothing happens unless both the database and
        // the cache have this uid.
        ConversationBean stored = ImDatabaseManager.getConversation(uid);
        ConversationBean bean = find(uid);
        if (stored != null && bean != null) {
            bean.name = stored.name;
            bean.headUrl = stored.headUrl;
        }
    }

    /**
     * 拉取 uid 的系统消息存入本地，有新消息时返回 true
     */
    public Boolean loadSysMsgs(long uid, boolean markRead) {
        long lastTms = ImDatabaseManager.getMsgSyncTms(uid);
        String result = ApiRequests.send("ntm/im/get_sys_msg_list", "src_uid", MyInfo.getUid(), "des_uid", uid, "tms", lastTms);
        if (!ok(result)) {
            // A failed request returns false, just like a response with no new messages.
            return false;
        }
        JSONArray array = HttpManager.parseResponse(result).optJSONArray("list");
        List<SysMsg> list = new ArrayList<>();
        long maxTms = lastTms;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    SysMsg msg = new SysMsg(json.optLong("msg_id"), uid, json.optLong("tms"), json);
                    list.add(msg);
                    maxTms = Math.max(maxTms, msg.tms);
                }
            }
        }
        // The list and the timestamp are saved even when empty; as in the other syncs, maxTms
        // never falls below lastTms.
        ImDatabaseManager.saveSysMsgs(uid, list);
        ImDatabaseManager.updateMsgSyncTms(uid, maxTms);
        if (markRead) {
            markSysMsgsRead(uid);
        }
        // True when the response held at least one non-null entry.
        return !list.isEmpty();
    }

    public Boolean hasNewSysMsgs(long uid) {
        // This still fetches and stores new messages; it only skips marking them read.
        return loadSysMsgs(uid, false);
    }

    public void markSysMsgsRead(long uid) {
        // Clears the unread count of that conversation locally; a uid of 0 or below clears all of
        // them.
        markReadLocal(uid);
    }

    /**
     * 动态消息（喜欢、评论、关注），tms 为 0 取第一页
     */
    public BaseList<DynamicMsg> getDynamicMsgList(int type, long tms) {
        // A tms of 0 asks for the first page; a failed request returns null.
        String result = ApiRequests.send("ntm/im/get_dynamic_msg_list", "src_uid", MyInfo.getUid(), "type", type, "tms", tms);
        if (!ok(result)) {
            return null;
        }
        return DynamicMsg.getList(type, HttpManager.parseResponse(result), "list");
    }

    public BaseDialogFragment createChatDialog(long uid, String name, String head) {
        return ChatDialog.newInstance(uid, name, head);
    }

    /**
     * 私信列表对话框
     */
    public BaseDialogFragment createDialog(boolean autoSubmit) {
        return MsgDialog.newInstance();
    }

    /**
     * 退出登录时清掉内存中的状态
     */
    public synchronized void reset() {
        // The cached conversations, muted set and friend states are cleared, so the next calls
        // reload from the database and the server; the singleton itself is kept.
        conversations = null;
        mutedUids = null;
        synchronized (friendStates) {
            friendStates.clear();
        }
    }
}
