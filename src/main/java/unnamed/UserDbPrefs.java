/*
 * Static typed accessors over DbUserManager, each tied to one literal key: bound account strings,
 * live-super and anchor flags, the anchor desk url, contact number, location, last-program ids and
 * guide timestamps. A getter and its setter use the same key text, so renaming a key on one side
 * alone loses the stored value. Boolean, int and long getters give false or 0 for a missing key,
 * while string getters pass only the key.
 */
package unnamed;

public class UserDbPrefs {
    /**
     * Reads "live_super", false when never written.
     */
    public static boolean isLiveSuper() {
        return DbUserManager.getBoolean("live_super", false);
    }

    public static void setLiveSuper(boolean value) {
        DbUserManager.putBoolean("live_super", value);
    }

    /**
     * The bind getters and setters below share one pattern: each account kind has its own "bind_"
     * key storing a string.
     */
    public static String getBindMailbox() {
        return DbUserManager.getString("bind_mailbox");
    }

    public static void setBindMailbox(String value) {
        DbUserManager.putString("bind_mailbox", value);
    }

    public static String getBindPhone() {
        return DbUserManager.getString("bind_phone");
    }

    public static void setBindPhone(String value) {
        DbUserManager.putString("bind_phone", value);
    }

    public static String getBindQq() {
        return DbUserManager.getString("bind_qq");
    }

    public static void setBindQq(String value) {
        DbUserManager.putString("bind_qq", value);
    }

    public static String getBindSina() {
        return DbUserManager.getString("bind_sina");
    }

    public static void setBindSina(String value) {
        DbUserManager.putString("bind_sina", value);
    }

    public static String getBindWechat() {
        return DbUserManager.getString("bind_wechat");
    }

    public static void setBindWechat(String value) {
        DbUserManager.putString("bind_wechat", value);
    }

    /**
     * False until setGuideMaterialRecordRule has run once.
     */
    public static boolean isGuideMaterialRecordRule() {
        return DbUserManager.getBoolean("guide_material_record_rule", false);
    }

    /**
     * Takes no value and always writes true, so this class can set the flag but never clear it.
     */
    public static void setGuideMaterialRecordRule() {
        DbUserManager.putBoolean("guide_material_record_rule", true);
    }

    /**
     * Only a setter is provided here for "is_anchor".
     */
    public static void setIsAnchor(boolean value) {
        DbUserManager.putBoolean("is_anchor", value);
    }

    public static String getAnchorDeskUrl() {
        return DbUserManager.getString("anchor_desk_url");
    }

    public static void setAnchorDeskUrl(String value) {
        DbUserManager.putString("anchor_desk_url", value);
    }

    /**
     * Only a setter is provided here for "contact_num".
     */
    public static void setContactNum(String value) {
        DbUserManager.putString("contact_num", value);
    }

    public static void setLocationInfo(String value) {
        DbUserManager.putString("location_info", value);
    }

    public static String getLocationInfo() {
        return DbUserManager.getString("location_info");
    }

    /**
     * Read back by getLastRelievePressureId with 0 as the default.
     */
    public static void setLastRelievePressureId(long value) {
        DbUserManager.putLong("last_relieve_pressure_id", value);
    }

    public static long getLastRelievePressureId() {
        return DbUserManager.getLong("last_relieve_pressure_id", 0);
    }

    /**
     * The four values go to four separate keys in four separate puts, and each getter below reads
     * one of them with default 0.
     */
    public static void setLastProgramInfo(int sourceType, long sourceId, long programId, long specialId) {
        DbUserManager.putInt("last_program_source_type", sourceType);
        DbUserManager.putLong("last_program_source_id", sourceId);
        DbUserManager.putLong("last_program_id", programId);
        DbUserManager.putLong("last_program_special_id", specialId);
    }

    public static int getLastProgramSourceType() {
        return DbUserManager.getInt("last_program_source_type", 0);
    }

    public static long getLastProgramSourceId() {
        return DbUserManager.getLong("last_program_source_id", 0);
    }

    public static long getLastProgramId() {
        return DbUserManager.getLong("last_program_id", 0);
    }

    public static long getLastProgramSpecialId() {
        return DbUserManager.getLong("last_program_special_id", 0);
    }

    /**
     * 0 means setLastGuideProgramRewardTime has never run. Otherwise the value is wall-clock
     * milliseconds.
     */
    public static long getLastGuideProgramRewardTime() {
        return DbUserManager.getLong("last_guide_program_reward_tms", 0);
    }

    /**
     * Stores the current System.currentTimeMillis() value, so callers can compare it against now
     * to space out the guide.
     */
    public static void setLastGuideProgramRewardTime() {
        DbUserManager.putLong("last_guide_program_reward_tms", System.currentTimeMillis());
    }

    public static long getLastGuideProgramShareTime() {
        return DbUserManager.getLong("last_guide_program_share_tms", 0);
    }

    /**
     * Writes the same key that getLastGuideProgramShareTime reads, even though the name has no
     * "Last".
     */
    public static void setGuideProgramShareTime() {
        DbUserManager.putLong("last_guide_program_share_tms", System.currentTimeMillis());
    }
}
