/*
 * One row of the conversation list: the peer, unread count, pin flag, last content and a
 * timestamp. The display time and tag URL are computed on first use and then cached in the object.
 */
package com.qk.qingka.im.conversation;

import com.qk.lib.common.base.BaseBean;

import unnamed.TimeFormatter;
import unnamed.MiscUtils;
import unnamed.ImDatabaseManager;

public class ConversationBean extends BaseBean {
    public long uid;
    public int idType;
    public long tms;
    public int num;
    public boolean isTop;
    public String name;
    public String headUrl;
    private String tagUrl;
    public String content;
    public long cmId;
    public int state;
    public String info;

    private String editTime;

    public ConversationBean(long uid, int idType, long tms, String name, String headUrl, String content, long cmId, int state, String info) {
        this.uid = uid;
        this.idType = idType;
        this.tms = tms;
        this.name = name;
        this.headUrl = headUrl;
        this.content = content;
        this.cmId = cmId;
        this.state = state;
        this.info = info;
    }

    public  ConversationBean() {
    }

    /**
     * Formatted once against the server time of the first call and reused after that, so the shown
     * relative time does not advance.
     */
    public String getEditTime() {
        if (editTime == null) {
            // A tms of 0 or less gives an empty string.
            if (tms > 0)
                editTime = TimeFormatter.formatTime(tms, MiscUtils.getServerTime());
            else
                editTime = "";
        }
        return editTime;
    }

    public String getShowContent() {
        // For idType 1 every '#' is removed, so "#topic# hi" becomes "topic hi".
        if (idType == 1) {
            return content.replace("#", "");
        } else
            return content;
    }

    public String getTagUrl() {
        // Looked up by uid from the IM database on first use. A null result leaves the field null,
        // so the next call queries again.
        if (tagUrl == null) {
            tagUrl = ImDatabaseManager.getConversationMarkUrl(uid);
        }
        return tagUrl;
    }

    /**
     * Returns the cached value without any lookup, so it may be null.
     */
    public String getTagUrlSrc() {
        return tagUrl;
    }

    public void setTagUrl(String url) {
        // Null becomes "" so a later getTagUrl does not query the database.
        if (url != null)
            tagUrl = url;
        else
            tagUrl = "";
    }

    @Override
    public String toString() {
        // The label reads "RecordInfo". cmId and state are omitted, and editTime and tagUrl print
        // as currently cached, possibly null.
        return "RecordInfo{" +
                "uid=" + uid +
                ", idType=" + idType +
                ", tms=" + tms +
                ", num=" + num +
                ", isTop=" + isTop +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", tagUrl='" + tagUrl + '\'' +
                ", content='" + content + '\'' +
                ", info='" + info + '\'' +
                ", editTime='" + editTime + '\'' +
                '}';
    }
}
