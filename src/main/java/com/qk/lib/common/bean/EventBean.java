/*
 * Carries one event as a string type plus an optional sub-type, an optional value and a boolean
 * state. The string constants are values intended for the type field. The constructors never check
 * that a given type is one of them, so any string is accepted. The three constructors differ only
 * in which fields they set. Fields they leave out stay null, or false for state. toString prints
 * all four fields.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

public class EventBean extends BaseBean
{
    /**
     * These keys and the ones below are plain strings. Two events match by type only if their
     * strings are equal, so a typo creates a different type.
     */
    public final static String IS_LIKE = "is_like";
    public final static String IS_COLLECT = "is_collect";
    public final static String IS_VISITOR_MODE = "is_visitor_mode";

    public final static String PUBLISH_SPECIAL = "publish_special";
    public final static String DELETE_SPECIAL = "delete_special";
    public final static String PUBLISH_RADIO_PROGRAM = "publish_radio_program";

    /**
     * One key per bind operation outcome; the failure case has its own key.
     */
    public final static String BIND_THIRD_ACCOUNT_OPER_QQ = "bind_third_account_oper_qq";
    public final static String BIND_THIRD_ACCOUNT_OPER_SINA = "bind_third_account_oper_sina";
    public final static String BIND_THIRD_ACCOUNT_OPER_WX = "bind_third_account_oper_wx";
    public final static String BIND_THIRD_ACCOUNT_FAIL = "bind_third_account_fail";
    public final static String BIND_PHONE = "bind_phone";
    public final static String SET_PERSONALITY_DECORATION = "set_personality_decoration";

    // 会话首页推荐内容弹框
    public final static String CONVERSATION_DIALOG_RECOMMEND = "conversation_dialog_recommend";

    //本地搜索置顶歌曲
    public final static String SYNC_LOCAL_MUSIC = "sync_local_music";
    //在线搜索置顶歌曲
    public final static String SYNC_ONLINE_MUSIC = "sync_online_music";

    //删除聊天语音素材
    public final static String DELETE_MATERIAL_RECORD_AUDIO = "delete_material_record_audio";

    //Fragment之间消息结果传递
    public final static String CHAT_FRAGMENT_RESULT = "chat_fragment_result";

    // 事件类型
    public String type;

    // 子事件类型
    public Object subType;

    // 值
    public Object value;
    // 状态
    public boolean state;


    /**
     * subType stays null and state stays false.
     */
    public EventBean(String type, Object value)
    {
        this.type = type;
        this.value = value;
    }

    public EventBean(String type, Object subType, Object value)
    {
        this.type = type;
        this.subType = subType;
        this.value = value;
    }

    /**
     * The only constructor that sets state. The other constructors leave it false.
     */
    public EventBean(String type, Object subType, Object value, boolean state)
    {
        this.type = type;
        this.subType = subType;
        this.value = value;
        this.state = state;
    }

    @Override
    public String toString()
    {
        // Uses string concatenation, so null fields print as "null", and subType and value print
        // through their own toString.
        return "EventBean{" +
                "type='" + type + '\'' +
                ", subType=" + subType +
                ", value=" + value +
                ", state=" + state +
                '}';
    }
}
