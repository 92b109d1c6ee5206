/*
 * Keeps one account's instant-messaging data in SQLite: the conversation list, chat messages with
 * users, system messages and the last sync time for each peer. Every table name is a base name
 * followed by MyInfo.getUid(), so each signed-in account has its own set of tables, which
 * createAllTables, createMsgTables or createConversationTable must create before the other methods
 * use them. All access goes through getWritableDb and is serialized on the static lock. Most saves
 * are upserts: update by a key column, and insert only when no row matched. The unread count of
 * uid 10018 is kept in MessagePreferences instead of a table row, so several methods treat that
 * uid apart.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.sys.SysMsg;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ImDatabaseManager {
    /**
     * Log tag for the LogUtil.info calls below; a few calls pass the same text as a literal.
     */
    static final String TAG                 = "ImDBManager";

    /**
     * Column names shared by the ContentValues writes and the cursor reads, so a write and its
     * later read name the same column.
     */
    static final String type_column         = "type";
    static final String look_column         = "look";

    static final String content_column      = "content";
    static final String state_column        = "state";
    static final String tms_column          = "tms";
    static final String num_column          = "num";
    static final String info_column         = "info";

    /**
     * Single monitor for every table operation in this class. It is a different object from
     * DatabaseHelper.lock, so it does not order work on common.db.
     */
    public static final Object lock = new Object();

    //会话表
    public static void createConversationTable() {
        // The column list starts with "(" because createTableIfAbsent appends it directly after
        // the table name. SQLite does not enforce the length in VARCHAR(10), so longer names are
        // stored whole.
        String cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "uid INTEGER," +
                     "id_type INTEGER," +
                     "tms INTEGER," +
                     "num INTEGER," +
                     "top INTEGER," +
                     "name VARCHAR(10)," +
                     "head_url TEXT," +
                     "mark_url TEXT," +
                     "gender INTEGER," +
                     "content TEXT," +
                     "sid INTEGER," +
                     "cid INTEGER," +
                     "state INTEGER," +
                     "read INTEGER," +
                     "look INTEGER," +
                     "info TEXT)";
        // Creates "conversation" plus the current uid, and only when that table does not exist
        // yet.
        createUserTableIfAbsent("conversation", cmd);
    }

    /**
     * Upsert keyed on the uid column, so there is at most one row per peer as long as every insert
     * comes through here. The gender, sid, read and look columns are never written by this method.
     */
    public static void saveConversation(ConversationBean bean) {
        String table_name = "conversation" + MyInfo.getUid();

        ContentValues values = new ContentValues();
        values.put("uid", bean.uid);
        values.put("id_type", bean.idType);
        values.put("tms", bean.tms);
        values.put("num", bean.num);
        values.put("top", bean.isTop ? 1 : 0);
        values.put("name", bean.name);
        values.put("head_url", bean.headUrl);
        // When the tag URL is null, mark_url is left out: an update keeps the stored mark and an
        // insert leaves the column null.
        if (bean.getTagUrlSrc() != null) {
            values.put("mark_url", bean.getTagUrlSrc());
        }
        values.put("content", bean.content);
        values.put("cid", bean.cmId);
        values.put("state", bean.state);
        values.put(info_column, bean.info);

        // The lock covers both the update and the fallback insert, so two saves for the same uid
        // cannot both find no row and both insert.
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ Long.toString(bean.uid) };
            if (db.update(table_name, values, "uid=?", whereArgs) > 0) {
                // Row contents are logged only on the special channel.
                if (ChannelInfo.isSpecialChannel) {
                    LogUtil.info("ImDBManager", "updateConversation update:" + bean.toString());
                }
            } else {
                db.insert(table_name, null, values);
                if (ChannelInfo.isSpecialChannel) {
                    LogUtil.info("ImDBManager", "updateConversation insert:" + bean.toString());
                }
            }
        }
    }

    /**
     * Finds the conversation by cid, the id of the message it shows. If the conversation has since
     * moved on to a message with another cid, nothing matches and only "no" is logged. A tms of 0
     * or less leaves the stored time unchanged.
     */
    public static void updateConversationState(long cmId , int state , long tms){
        String  table_name = "conversation" + MyInfo.getUid() ;
        ContentValues values = new ContentValues();
        values.put(state_column , state);
        if(tms > 0){
            values.put(tms_column , tms);
        }

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] args = new String[]{Long.toString(cmId)};
            if (db.update(table_name, values, "cid=?", args) > 0) {
                LogUtil.info(TAG, "updateConversationState update: cmId " + cmId + " state " + state + " tms " + tms);
            } else {
                LogUtil.info(TAG, "updateConversationState no");
            }
        }
    }

    /**
     * Replaces the stored list with a fresh one while keeping newer local data. A null or empty
     * list clears the whole table and resets its ids. Otherwise every stored row is compared with
     * the list first, and then each bean is written through saveConversation.
     */
    public static void saveConversations(List<ConversationBean> beans) {
        String table_name = "conversation" + MyInfo.getUid();
        if (beans == null || beans.isEmpty()) {
            clearTable(table_name);
            return;
        }
        StringBuilder builder = new StringBuilder(".");
        for (ConversationBean bean : beans) {
            builder.append(bean.uid + ".");
        }
        String b = builder.toString();

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // Reads every stored conversation once. The newest-first order does not change the
            // result, because each row is handled on its own.
            Cursor cursor = db.query(table_name, null, null, null, null, null, "tms DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                        long lastTms = cursor.getLong(cursor.getColumnIndex(tms_column));
                        int lastState = cursor.getInt(cursor.getColumnIndex(state_column));
                        // The list is joined into dotted text, e.g. uids 12 and 34 give ".12.34.",
                        // and each stored uid is looked up with a dot on each side.
                        if (b.contains("." + uid + ".")) {
                            for (ConversationBean bean : beans) {
                                if (bean.uid == uid) {
                                    // When the stored copy is newer, its last-message fields win.
                                    // For example, stored tms 2000 and incoming tms 1500 give the
                                    // bean tms 2000 plus the stored cid, state and content, which
                                    // saveConversation then writes back. Name, avatar and count
                                    // still come from the incoming bean.
                                    if (bean.tms < lastTms) {
                                        bean.tms = lastTms;
                                        bean.cmId = cursor.getLong(cursor.getColumnIndex("cid"));
                                        bean.state = cursor.getInt(cursor.getColumnIndex(state_column));
                                        bean.content = cursor.getString(cursor.getColumnIndex(content_column));
                                    }
                                    // Stops at the first bean with this uid; later duplicates in
                                    // the list are not merged.
                                    break;
                                }
                            }
                        } else if (lastState < 0) {
                            db.delete(table_name, "uid=?", new String[]{Long.toString(uid)});
                        }
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Runs after the lock is released; each saveConversation takes the lock again for its own
        // upsert.
        for (ConversationBean bean : beans) {
            saveConversation(bean);
        }
    }

    /**
     * Returns null when no row has this uid. The gender, sid, read and look columns are not read
     * into the bean.
     */
    public static ConversationBean getConversation(long uid) {
        String table_name = "conversation" + MyInfo.getUid();
        String uidStr = Long.toString(uid);
        // queryFirstCursor releases the lock when it returns, so the columns below are read
        // without holding it.
        Cursor cursor = queryFirstCursor(table_name, "uid", uidStr);
        if (cursor != null) {
            ConversationBean bean = new ConversationBean();
            bean.uid = cursor.getLong(cursor.getColumnIndex("uid"));
            bean.idType = cursor.getInt(cursor.getColumnIndex("id_type"));
            bean.tms = cursor.getLong(cursor.getColumnIndex("tms"));
            bean.num = cursor.getInt(cursor.getColumnIndex("num"));
            bean.isTop = cursor.getInt(cursor.getColumnIndex("top")) > 0;
            bean.name = cursor.getString(cursor.getColumnIndex("name"));
            bean.headUrl = cursor.getString(cursor.getColumnIndex("head_url"));
            bean.setTagUrl(cursor.getString(cursor.getColumnIndex("mark_url")));
            bean.content = cursor.getString(cursor.getColumnIndex("content"));
            bean.cmId = cursor.getLong(cursor.getColumnIndex("cid"));
            bean.state = cursor.getInt(cursor.getColumnIndex("state"));
            bean.info = cursor.getString(cursor.getColumnIndex(info_column));

            if (!cursor.isClosed()) {
                cursor.close();
            }
            return bean;
        }
        return null;
    }

    /**
     * Returns every conversation, newest tms first.
     */
    public static List<ConversationBean> getConversations() {
        String table_name = "conversation" + MyInfo.getUid();
        synchronized (lock) {
            List<ConversationBean> list = new ArrayList<ConversationBean>();
            SQLiteDatabase db = getWritableDb();
            Cursor cursor = db.query(table_name, null, null, null, null, null, "tms DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ConversationBean bean = new ConversationBean();
                        bean.uid = cursor.getLong(cursor.getColumnIndex("uid"));
                        bean.idType = cursor.getInt(cursor.getColumnIndex("id_type"));
                        // Rows with id_type 1 are dropped when ResultCodes does not know their
                        // uid, or when it marks the uid as special.
                        if (bean.idType == 1) {
                            //过滤
                            if (!ResultCodes.isKnownCode(bean.uid)) {
                                LogUtil.info(TAG, "过滤不支持的系统号：" + bean.uid);
                                // continue inside a do-while jumps to the moveToNext test, so a
                                // filtered row is skipped without ending the loop.
                                continue;
                            }
                            if (ResultCodes.isSpecialCode(bean.uid)) {
                                continue;
                            }
                        }
                        bean.tms = cursor.getLong(cursor.getColumnIndex("tms"));
                        bean.num = cursor.getInt(cursor.getColumnIndex("num"));
                        bean.isTop = cursor.getInt(cursor.getColumnIndex("top")) > 0;
                        bean.name = cursor.getString(cursor.getColumnIndex("name"));
                        bean.headUrl = cursor.getString(cursor.getColumnIndex("head_url"));
                        bean.setTagUrl(cursor.getString(cursor.getColumnIndex("mark_url")));
                        bean.content = cursor.getString(cursor.getColumnIndex("content"));
                        bean.cmId = cursor.getLong(cursor.getColumnIndex("cid"));
                        bean.state = cursor.getInt(cursor.getColumnIndex("state"));
                        bean.info = cursor.getString(cursor.getColumnIndex(info_column));
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Other uids take the num column of their row, or 0 when there is no row.
     */
    public static int getConversationNum(long uid) {
        // the unread count of uid 10018 is kept in MessagePreferences
        if (uid == 10018L) {
            return MessagePreferences.getDynamicNewCount(-1);
        }
        String table_name = "conversation" + MyInfo.getUid();
        String uidStr = Long.toString(uid);
        Cursor cursor = queryFirstCursor(table_name, "uid", uidStr);
        if (cursor != null) {
            int num = cursor.getInt(cursor.getColumnIndex("num"));

            if (!cursor.isClosed()) {
                cursor.close();
            }
            return num;
        }
        return 0;
    }

    /**
     * A missing row or a null mark both give "", so callers never get null.
     */
    public static String getConversationMarkUrl(long uid) {
        String table_name = "conversation" + MyInfo.getUid();
        String uidStr = Long.toString(uid);
        Cursor cursor = queryFirstCursor(table_name, "uid", uidStr);
        if (cursor != null) {
            String markUrl = cursor.getString(cursor.getColumnIndex("mark_url"));
            if (markUrl == null) {
                markUrl = "";
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
            return markUrl;
        }
        return "";
    }

    /**
     * Empties the table and also zeroes the three MessagePreferences counts at indexes 0, 1 and 2,
     * which back uid 10018's unread count.
     */
    public static void cleanConversation() {
        clearTable("conversation" + MyInfo.getUid());
        MessagePreferences.setDynamicNewCount(0, 0);
        MessagePreferences.setDynamicNewCount(1, 0);
        MessagePreferences.setDynamicNewCount(2, 0);
    }

    /**
     * Deleting the uid 10018 row also zeroes its three counts, because they are kept outside the
     * table and would otherwise survive.
     */
    public static void deleteConversation(long uid) {
        String table_name = "conversation" + MyInfo.getUid();
        String uidStr = Long.toString(uid);
        int num = deleteRows(table_name, "uid", uidStr);
        LogUtil.info(TAG, "deleteConversation " + table_name + " num:" + num + " UID:" +uid);
        if (uid == 10018L) {
            MessagePreferences.setDynamicNewCount(0, 0);
            MessagePreferences.setDynamicNewCount(1, 0);
            MessagePreferences.setDynamicNewCount(2, 0);
        }
    }

    /**
     * For uid 10018 the three MessagePreferences counts are zeroed instead of a num column; for
     * other uids num is set to 0 on the matching row.
     */
    public static void resetConversationNewsNum(long uid) {
        if (uid == 10018L) {
            MessagePreferences.setDynamicNewCount(0, 0);
            MessagePreferences.setDynamicNewCount(1, 0);
            MessagePreferences.setDynamicNewCount(2, 0);
        } else {
            String table_name = "conversation" + MyInfo.getUid();
            ContentValues values = new ContentValues();
            values.put(num_column, 0);
            String uidStr = Long.toString(uid);
            updateTableByColumn(table_name, values, "uid", uidStr);
        }
    }

    /**
     * Zeroes unread counts by the same type values that getUnreadNum uses. -1 covers every row
     * plus the three counts, 0 covers rows with id_type 0 only, and 1 covers id_type 1 rows plus
     * the three counts. Any other type changes nothing and only logs the elapsed time.
     */
    public static void resetConversationAllNewsNum(int type) {
        long bT = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put(num_column, 0);

        if (type == -1) {
            String table_name = "conversation" + MyInfo.getUid();
            updateTable(table_name, values);
            MessagePreferences.setDynamicNewCount(0, 0);
            MessagePreferences.setDynamicNewCount(1, 0);
            MessagePreferences.setDynamicNewCount(2, 0);
        } else if (type == 0) {
            String table_name = "conversation" + MyInfo.getUid();
            String idType = Integer.toString(type);
            updateTableByColumn(table_name, values, "id_type", idType);
        } else if (type == 1) {
            String table_name = "conversation" + MyInfo.getUid();
            String idType = Integer.toString(type);
            updateTableByColumn(table_name, values, "id_type", idType);
            MessagePreferences.setDynamicNewCount(0, 0);
            MessagePreferences.setDynamicNewCount(1, 0);
            MessagePreferences.setDynamicNewCount(2, 0);
        }

        LogUtil.info("ImDBManager", "resetConversationAllNewsNum userTime " + (System.currentTimeMillis() - bT));
    }

    /**
     * Applies values to every row of the table and returns how many rows changed.
     */
    public static int updateTable(String table_name , ContentValues values ) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            return db.update(table_name, values, null, null);
        }
    }

    /**
     * The column name is concatenated into the where clause and the value is bound, so column must
     * be a real column name.
     */
    public static int updateTableByColumn(String tableName, ContentValues values, String column, String value) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] args = new String[]{ value };
            return db.update(tableName, values, column + "=?", args);
        }
    }

    //消息更新表
    public static void updateMsgSyncTms(long uid , long tms){
        // Upsert of the last sync time per peer uid. The given tms is written even when it is
        // older than the stored one.
        String table_name = "msg_sync" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put(tms_column, tms);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{Long.toString(uid)};
            if (db.update(table_name, values, "uid=?", whereArgs) > 0) {
                LogUtil.info(TAG, "updateMsgSyncTms uid:" + uid + " tms:" + tms);
            } else {
                db.insert(table_name, null, values);
                LogUtil.info(TAG, "updateMsgSyncTms insert uid:" + uid + " tms:" + tms);
            }
        }
    }

    /**
     * Returns 0 when nothing has been recorded for this peer yet.
     */
    public static long getMsgSyncTms(long uid){
        String table_name = "msg_sync" + MyInfo.getUid();
        String uidStr = Long.toString(uid);
        Cursor cursor = queryFirstCursor(table_name, "uid", uidStr);
        if (cursor != null) {
            long tms = cursor.getLong(cursor.getColumnIndex(tms_column));
            LogUtil.info(TAG, "getMsgSyncTms uid:" + uid + " tms:" + tms);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return tms;
        }
        return 0L;
    }

    //系统消息表
    public static void saveSysMsg(long sid , long uid , long tms , String info){
        // Upsert keyed on the message's sid, so saving the same system message twice replaces its
        // row. uid records which conversation the message belongs to.
        String table_name = "msg_sys" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("uid", uid);
        values.put(tms_column, tms);
        values.put(info_column, info);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ Long.toString(sid) };
            if (db.update(table_name, values, "sid=?", whereArgs) > 0) {
                LogUtil.info(TAG, "saveSysMsg update:" + info);
            } else {
                db.insert(table_name, null, values);
                LogUtil.info(TAG, "saveSysMsg insert:" + info);
            }
        }
    }

    /**
     * A null or empty list does nothing. Every message is stored under the same uid, each in its
     * own locked upsert.
     */
    public static void saveSysMsgs(long uid , List<SysMsg> msgList){
        if (msgList != null && !msgList.isEmpty()) {
            for (SysMsg sysMsg : msgList) {
                saveSysMsg(sysMsg.sid, uid, sysMsg.tms, sysMsg.getDataStr());
            }
        }
    }

    /**
     * Loads at most the 200 newest system messages of one conversation.
     */
    public static List<SysMsg> getSysMsgs(long uid){
        String table_name = "msg_sys" + MyInfo.getUid();
        synchronized (lock) {
            List<SysMsg> list = new ArrayList<SysMsg>();
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ Long.toString(uid) };
            Cursor cursor = db.query(table_name, null, "uid=?", whereArgs, null, null, "tms DESC", "200");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        long sid = cursor.getLong(cursor.getColumnIndex("sid"));
                        long msgUid = cursor.getLong(cursor.getColumnIndex("uid"));
                        long tms = cursor.getLong(cursor.getColumnIndex("tms"));
                        String info = cursor.getString(cursor.getColumnIndex(info_column));
                        try {
                            JSONObject obj = new JSONObject(info);
                            // Inserting at index 0 reverses the newest-first cursor. For example,
                            // rows read as tms 300, 200, 100 end up as 100, 200, 300, oldest
                            // first. A row whose info is not valid JSON is skipped.
                            list.add(0, new SysMsg(sid, msgUid, tms, obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    public static void cleanSysMsg(){
        clearTable("msg_sys" + MyInfo.getUid());
        LogUtil.info(TAG, "cleanSysMsg all");
    }

    /**
     * Deletes only this conversation's system messages; the count is logged only when rows were
     * removed.
     */
    public static void cleanSysMsgByUid(long uid) {
        String table_name = "msg_sys" + MyInfo.getUid();
        String key = "uid";
        String uidStr = Long.toString(uid);
        int num = deleteRows(table_name, key, uidStr);
        if (num > 0) {
            LogUtil.info(TAG, "cleanSysMsg uid:" + uid + " num:" + num);
        }
    }

    //用户消息表
    public static void createMsgTables() {
        Map<String, String> map = new HashMap<String, String>();
        String cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "uid INTEGER," +
                     "id_type INTEGER," +
                     "sid INTEGER," +
                     "cid INTEGER," +
                     "tms INTEGER," +
                     "type INTEGER," +
                     "state INTEGER," +
                     "read INTEGER," +
                     "look INTEGER," +
                     "from_me INTEGER," +
                     "content TEXT," +
                     "pic_url TEXT," +
                     "web_url TEXT," +
                     "voice_url TEXT," +
                     "voice_time INTEGER," +
                     "prompt TEXT," +
                     "info TEXT)";
        map.put("msg_user", cmd);

        cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "sid INTEGER," +
              "uid INTEGER," +
              "tms INTEGER," +
              "info TEXT)";
        map.put("msg_sys", cmd);

        cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "uid INTEGER," +
              "tms INTEGER)";
        map.put("msg_sync", cmd);

        Set<String> keys = map.keySet();
        for (String key : keys) {
            createUserTableIfAbsent(key, map.get(key));
        }
    }

    /**
     * Uses the same column lists as createMsgTables and createConversationTable. Whichever call
     * runs first creates a table, and later calls skip it, so an existing table is never altered
     * here. A column added to only one of these lists reaches only tables that do not exist yet.
     */
    public static void createAllTables() {
        Map<String, String> map = new HashMap<String, String>();
        String cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "uid INTEGER," +
                     "id_type INTEGER," +
                     "sid INTEGER," +
                     "cid INTEGER," +
                     "tms INTEGER," +
                     "type INTEGER," +
                     "state INTEGER," +
                     "read INTEGER," +
                     "look INTEGER," +
                     "from_me INTEGER," +
                     "content TEXT," +
                     "pic_url TEXT," +
                     "web_url TEXT," +
                     "voice_url TEXT," +
                     "voice_time INTEGER," +
                     "prompt TEXT," +
                     "info TEXT)";
        map.put("msg_user", cmd);

        cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "sid INTEGER," +
              "uid INTEGER," +
              "tms INTEGER," +
              "info TEXT)";
        map.put("msg_sys", cmd);

        cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "uid INTEGER," +
              "tms INTEGER)";
        map.put("msg_sync", cmd);

        cmd = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "uid INTEGER," +
              "id_type INTEGER," +
              "tms INTEGER," +
              "num INTEGER," +
              "top INTEGER," +
              "name VARCHAR(10)," +
              "head_url TEXT," +
              "mark_url TEXT," +
              "gender INTEGER," +
              "content TEXT," +
              "sid INTEGER," +
              "cid INTEGER," +
              "state INTEGER," +
              "read INTEGER," +
              "look INTEGER," +
              "info TEXT)";
        map.put("conversation", cmd);

        Set<String> keys = map.keySet();
        for (String key : keys) {
            createUserTableIfAbsent(key, map.get(key));
        }
    }

    /**
     * A message with neither a positive cmId nor a positive msgId has no key to match on, so it is
     * not stored.
     */
    public static void saveUserMsg(ChatMessage msg) {
        if (msg.cmId <= 0 && msg.msgId <= 0) {
            return;
        }
        String table_name = "msg_user" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("uid", msg.conversationUid);
        values.put("cid", msg.cmId);
        values.put("sid", msg.msgId);
        values.put(state_column, msg.state);
        // look is written only when true, so an update never clears a stored look flag.
        if (msg.look) {
            values.put(look_column, 1);
        }
        values.put(tms_column, msg.tms);
        values.put(type_column, msg.type);
        // The boolean is stored as 1 or 0, which getUserMsgs reads back with == 1.
        values.put("from_me", msg.isFromMe);
        values.put(content_column, msg.content);
        values.put("pic_url", msg.picUrl);
        values.put("web_url", msg.webUrl);
        values.put("voice_url", msg.voiceUrl);
        values.put("voice_time", msg.voiceTime);
        values.put("prompt", msg.prompt);
        values.put(info_column, msg.info);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // When the server id is known, rows are matched by sid; otherwise the local cid is
            // used. updateUserMsgState is the method that writes sid onto a row found by cid.
            if (msg.msgId > 0) {
                String[] whereArgs = new String[]{ Long.toString(msg.msgId) };
                if (db.update(table_name, values, "sid=?", whereArgs) > 0) {
                    if (ChannelInfo.isSpecialChannel) {
                        LogUtil.info(TAG, "updateUserMsg update:" + msg.toString());
                    }
                } else {
                    db.insert(table_name, null, values);
                    if (ChannelInfo.isSpecialChannel) {
                        LogUtil.info(TAG, "updateUserMsg insert:" + msg.toString());
                    }
                }
            } else {
                String[] whereArgs = new String[]{ Long.toString(msg.cmId) };
                if (db.update(table_name, values, "cid=?", whereArgs) > 0) {
                    if (ChannelInfo.isSpecialChannel) {
                        LogUtil.info(TAG, "updateUserMsg update:" + msg.toString());
                    }
                } else {
                    db.insert(table_name, null, values);
                    if (ChannelInfo.isSpecialChannel) {
                        LogUtil.info(TAG, "updateUserMsg insert:" + msg.toString());
                    }
                }
            }
        }
    }

    /**
     * A null or empty list does nothing; messages are handled one by one, in list order.
     */
    public static void saveUserMsgs(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (ChatMessage msg : messages) {
            if (msg.type == 13){
                // type 13 only updates the state of a stored message
                updateUserMsgState(msg.msgId, msg.cmId, msg.state, null, msg.prompt);
            } else {
                saveUserMsg(msg);
            }
        }
    }

    /**
     * Changes only a stored row and never inserts. When both ids are 0 it returns at once. cid is
     * the preferred key when positive, and a positive msgId is also written into sid. A non-empty
     * voiceUrl goes into the content column. A null error becomes "", so prompt is always
     * overwritten and an old prompt is cleared.
     */
    public static void updateUserMsgState(long msgId, long cmId, int state, String voiceUrl, String error) {
        if (msgId == 0 && cmId == 0){
            return;
        }
        String table_name = "msg_user" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        if(msgId > 0){
            values.put("sid", msgId);
        }
        values.put(state_column, state);
        if (!TextUtils.isEmpty(voiceUrl)) {
            values.put(content_column, voiceUrl);
        }
        if (error == null) {
            error = "";
        }
        values.put("prompt", error);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            if (cmId > 0){
                String[] whereArgs = new String[]{ Long.toString(cmId) };
                if (db.update(table_name, values, "cid=?", whereArgs) > 0) {
                    LogUtil.info(TAG, "updateUserMsgState cmId:" + cmId + " msgId:" + msgId + " state:" + state);
                }
            } else {
                String[] whereArgs = new String[]{ Long.toString(msgId) };
                if (db.update(table_name, values, "sid=?", whereArgs) > 0) {
                    LogUtil.info(TAG, "updateUserMsgState msgId:" + msgId + " cmId:" + msgId + " state:" + state);
                }
            }
        }
    }

    /**
     * Sets look to 1 on the row with this sid; an id of 0 is ignored.
     */
    public static void updateUserMsgLook(long msgId) {
        if (msgId == 0){
            return;
        }
        String table_name = "msg_user" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put(look_column, 1);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ Long.toString(msgId) };
            if (db.update(table_name, values, "sid=?", whereArgs) > 0){
                LogUtil.info(TAG, "updateUserMsgLook msgId:" + msgId);
            }
        }
    }

    /**
     * Replaces pic_url on the row with this cid; a cmId of 0 or less is ignored.
     */
    public static void updateUserMsgPic(long cmId, String picUrl) {
        if (cmId <= 0) {
            return;
        }
        String table_name = "msg_user" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("pic_url", picUrl);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ Long.toString(cmId) };
            if (db.update(table_name, values, "cid=?", whereArgs) > 0){
                LogUtil.info(TAG, "updateUserMsgPic cmId:" + cmId + " picUrl:" + picUrl);
            }
        }
    }

    /**
     * Tries sid first, then cid, and returns the conversation uid of the first row found, or 0
     * when neither id matches.
     */
    public static long getUserMsgUid(long msgId , long cmId){
        String table_name = "msg_user" + MyInfo.getUid();
        if (msgId > 0 ) {
            String msgIdStr = Long.toString(msgId);
            Cursor cursor = queryFirstCursor(table_name, "sid", msgIdStr);
            if (cursor != null) {
                long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return uid;
            }
        }
        if (cmId > 0) {
            String cmIdStr = Long.toString(cmId);
            Cursor cursor = queryFirstCursor(table_name, "cid", cmIdStr);
            if (cursor != null) {
                long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return uid;
            }
        }
        return 0;
    }

    /**
     * Pages one conversation's history backwards. It takes rows older than tms (or all rows when
     * tms is 0 or less), at most num of them (500 when num is 0 or less), newest first. For
     * example, tms 5000 and num 20 give the 20 newest messages with tms below 5000. Both values
     * are numbers, so building the selection text needs no binding.
     */
    public static List<ChatMessage> getUserMsgs(long uid , long tms , int num) {
        String table_name = "msg_user" + MyInfo.getUid();
        synchronized (lock) {
            List<ChatMessage> list = new ArrayList<>();
            SQLiteDatabase db = getWritableDb();
            String selection = "uid=" + uid;
            if(tms > 0){
                selection += " and " + "tms" + "<" + tms;
            }
            Cursor cursor = db.query(table_name, null, selection, null, null, null, "tms DESC",
                    num > 0 ? Integer.toString(num) : "500");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatMessage msg = new ChatMessage(false);
                        msg.conversationUid = cursor.getLong(cursor.getColumnIndex("uid"));
                        msg.msgId = cursor.getLong(cursor.getColumnIndex("sid"));
                        msg.cmId = cursor.getLong(cursor.getColumnIndex("cid"));
                        msg.state = cursor.getInt(cursor.getColumnIndex(state_column));
                        msg.look = cursor.getInt(cursor.getColumnIndex(look_column)) == 1;
                        msg.tms = cursor.getLong(cursor.getColumnIndex(tms_column));
                        msg.isFromMe = cursor.getInt(cursor.getColumnIndex("from_me")) == 1;
                        msg.type = cursor.getInt(cursor.getColumnIndex(type_column));
                        msg.content = cursor.getString(cursor.getColumnIndex(content_column));
                        msg.picUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
                        msg.webUrl = cursor.getString(cursor.getColumnIndex("web_url"));
                        msg.voiceUrl = cursor.getString(cursor.getColumnIndex("voice_url"));
                        msg.voiceTime = cursor.getInt(cursor.getColumnIndex("voice_time"));
                        msg.prompt = cursor.getString(cursor.getColumnIndex("prompt"));
                        msg.info = cursor.getString(cursor.getColumnIndex(info_column));
                        // Adding at the front returns the page oldest first, ready to show above
                        // earlier pages.
                        list.add(0, msg);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns 2 both when cmId is not positive and when no row has this cid, so callers cannot
     * tell those cases from a stored state of 2.
     */
    public static int getUserMsgState(long cmId) {
        if (cmId <= 0) {
            return 2;
        }
        String table_name = "msg_user" + MyInfo.getUid();
        String cmIdStr = Long.toString(cmId);
        Cursor cursor = queryFirstCursor(table_name, "cid", cmIdStr);
        if (cursor != null) {
            int state = cursor.getInt(cursor.getColumnIndex(state_column));
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return state;
        }
        return 2;
    }

    public static void cleanUserMsg(){
        clearTable("msg_user" + MyInfo.getUid());
        LogUtil.info(TAG, "cleanUserMsg all");
    }

    /**
     * Deletes only this conversation's messages; the count is logged only when rows were removed.
     */
    public static void cleanUserMsgByUid(long uid) {
        String table_name = "msg_user" + MyInfo.getUid();
        String key = "uid";
        String uidStr = Long.toString(uid);
        int num = deleteRows(table_name, key, uidStr);
        if (num > 0) {
            LogUtil.info(TAG, "cleanUserMsg uid:" + uid + " num:" + num);
        }
    }

    /**
     * sid takes precedence: cmId is used only when msgId is not positive. When neither id is
     * positive, nothing is deleted.
     */
    public static void deleteUserMsg(long msgId, long cmId) {
        if (msgId > 0) {
            if (deleteRows("msg_user" + MyInfo.getUid(), "sid", Long.toString(msgId)) > 0) {
                LogUtil.info(TAG, "deleteUserMsg sid:" + msgId);
            }
        } else if (cmId > 0) {
            if (deleteRows("msg_user" + MyInfo.getUid(), "cid", Long.toString(cmId)) > 0) {
                LogUtil.info(TAG, "deleteUserMsg cmId:" + cmId);
            }
        }
    }

    /**
     * Every message row whose state is -2 gets state -1 in one update; the count is logged when
     * some rows changed.
     */
    public static void resetUserMsgSendingState() {
        String table_name = "msg_user" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put(state_column, -1);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{Long.toString(-2L)};
            int num = db.update(table_name, values, "state=?", whereArgs);
            if (num > 0){
                LogUtil.info(TAG, "resetAllUserMsgSendingState num:" + num);
            }
        }
    }

    /**
     * Same change as resetUserMsgSendingState, but on the conversation table.
     */
    public static void resetConversationSendingState() {
        String table_name = "conversation" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put(state_column, -1);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{Long.toString(-2L)};
            int num = db.update(table_name, values, "state=?", whereArgs);
            if (num > 0){
                LogUtil.info(TAG, "resetAllConversationSendingState num:" + num);
            }
        }
    }

    /**
     * Sums the positive num values that match type. -1 counts id_type 0 rows and any row whose uid
     * ResultCodes knows, 0 counts id_type 0 rows only, and 1 counts id_type 1 rows that are known
     * and not special. For example, with an id_type 0 row holding 3 and an id_type 1
     * known-and-special row holding 4, type -1 gives 7, type 0 gives 3 and type 1 gives 0. dynamic
     * adds the MessagePreferences count, and only for type -1.
     */
    public static int getUnreadNum(int type , boolean dynamic){
        String table_name = "conversation" + MyInfo.getUid();
        int allNum = 0;
        if(type == -1 && dynamic){
            allNum += MessagePreferences.getDynamicNewCount(-1);
        }

        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            Cursor cursor = db.query(table_name, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int num = cursor.getInt(cursor.getColumnIndex("num"));
                        if (num > 0) {
                            long uid = cursor.getLong(cursor.getColumnIndex("uid"));
                            int idType = cursor.getInt(cursor.getColumnIndex("id_type"));
                            boolean isAdd = false;
                            if (type == -1) {
                                if (idType == 0) {
                                    isAdd = true;
                                } else if (ResultCodes.isKnownCode(uid)) {
                                    isAdd = true;
                                }
                            } else if (type == 0) {
                                isAdd = idType == 0;
                            } else if (type == 1) {
                                if (idType == 1) {
                                    if (ResultCodes.isKnownCode(uid)) {
                                        isAdd = !ResultCodes.isSpecialCode(uid);
                                    }
                                }
                            }
                            if (isAdd) {
                                allNum += num;
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return allNum;
    }

    /**
     * Synchronized on the class rather than on lock; it returns the writable database of the
     * MainDatabaseHelper instance.
     */
    public static synchronized SQLiteDatabase getWritableDb() {
        return MainDatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Checks sqlite_master for a table with this exact name and creates it only when the count is
     * 0. It returns true only when this call did the creating. The name is concatenated into the
     * SQL, so it must be a plain table name.
     */
    public static boolean createTableIfAbsent(String table_name , String cmd){
        int count = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + table_name + "'", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (count == 0){
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table_name + cmd);
                LogUtil.info(TAG, "creatTable:" + table_name);
            }
        }
        return count == 0;
    }

    /**
     * Appends the current uid to the base name, for example "msg_user" with uid 123 becomes
     * "msg_user123", so every account gets its own tables.
     */
    public static boolean createUserTableIfAbsent(String table_name, String cmd) {
        String tableName = table_name + MyInfo.getUid();
        return createTableIfAbsent(tableName, cmd);
    }

    /**
     * Deletes every row, then sets the table's sqlite_sequence entry to 0 so AUTOINCREMENT ids
     * start again from 1. The existence check comes first because deleting from a missing table
     * throws.
     */
    public static void clearTable(String table_name) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            int count = 0;
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + table_name + "'", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

            if (count > 0) {
                db.delete(table_name, null, null);
                db.execSQL("update sqlite_sequence set seq=0 where name='" + table_name + "'");
            }
        }
    }

    /**
     * Deletes the rows where key equals value and returns how many were removed; key is
     * concatenated, value is bound.
     */
    public static int deleteRows(String table_name, String key, String value) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ value };
            return db.delete(table_name, key + "=?", whereArgs);
        }
    }

    /**
     * Returns a cursor already on the first matching row, or null when nothing matches; in that
     * case the cursor is closed here. A returned cursor belongs to the caller, who reads it after
     * the lock is released and must close it.
     */
    public static Cursor queryFirstCursor(String table_name, String key, String value) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            String[] whereArgs = new String[]{ value };
            Cursor cursor = db.query(table_name, null, key + "=?", whereArgs, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return null;
            }
            return cursor;
        }
    }

}
