/*
 * Private message model with server and client ids, type, send state, content and media fields.
 * The one-argument constructor makes a bare message and stamps cmId from the local clock when the
 * message is sent from this device. The long constructor fills the stored fields at once.
 * getDisplayContent builds the conversation-list preview, getSendContent the payload sent to the
 * server, and getFormattedTime a time label that grows more detailed as the message gets older.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 私信消息：由推送解析、从本地数据库读出，或本地发送时生成。
 * type 1 文字，2 图片，6 语音，13 已读回执，14 提示。
 */
public class ChatMessage {

    public long conversationUid;//会话对方的 uid
    public String conversationName;
    public String conversationHead;
    public long msgId;//服务器消息 id
    public long cmId;//客户端消息 id
    public long id;//已读回执等指向的消息 id
    public int type;
    public int state;//-2 发送中，-1 失败，0 成功，1 已读
    public long tms;
    public boolean look;//已读状态
    public boolean isFromMe;
    public String content;
    public String picUrl;
    public String webUrl;
    public String voiceUrl;
    public int voiceTime;//毫秒
    public String prompt;
    public String info;
    public int extra;
    public String notice;
    public boolean deleted;
    public boolean sending;
    public boolean firstInPage;

    public ChatMessage(boolean isFromMe) {
        this.isFromMe = isFromMe;
        // 本地发出的消息以创建时间作客户端消息 id
        if (isFromMe) {
            this.cmId = System.currentTimeMillis();
        }
    }

    /**
     * Leaves tms, the name and head, webUrl, notice and the flag fields at their defaults, so
     * callers set those separately.
     */
    public ChatMessage(long conversationUid, int extra, long msgId, long cmId, int type, int state, boolean isFromMe,
                       String content, String picUrl, String voiceUrl, int voiceTime, String prompt, String info) {
        this.conversationUid = conversationUid;
        this.extra = extra;
        this.msgId = msgId;
        this.cmId = cmId;
        this.type = type;
        this.state = state;
        this.isFromMe = isFromMe;
        this.content = content;
        this.picUrl = picUrl;
        this.voiceUrl = voiceUrl;
        this.voiceTime = voiceTime;
        this.prompt = prompt;
        this.info = info;
    }

    /**
     * 会话列表里显示的内容
     */
    public String getDisplayContent() {
        switch (type) {
            case 2:
                return "[图片]";
            case 6:
                return "[语音]";
            default:
                // A null text becomes "", so the preview never shows the word null.
                return content == null ? "" : content;
        }
    }

    /**
     * 发送给服务器的内容：图片发地址，语音发语音地址，其余发文字
     */
    public String getSendContent() {
        switch (type) {
            case 2:
                // The picture address is returned as is and may be null if none was set.
                return picUrl;
            case 6:
                // A voice message whose upload URL is not set yet falls back to its content.
                return TextUtils.isEmpty(voiceUrl) ? content : voiceUrl;
            default:
                return content;
        }
    }

    /**
     * 消息时间：今天只显示时分，今年显示月日，更早显示年月日
     */
    public String getFormattedTime() {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(tms);
        String pattern;
        // The year is compared first, because DAY_OF_YEAR alone would treat the same date in an
        // earlier year as today. For example, a message from 5 March of last year gets the full
        // yyyy-MM-dd HH:mm pattern.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // tms is read as milliseconds since the epoch and shown in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(tms));
    }
}
