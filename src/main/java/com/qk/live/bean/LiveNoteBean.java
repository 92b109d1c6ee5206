/*
 * Full-screen items in use in the room: a note string and a list of entries. Each entry has an id,
 * a name, a content color, two image sizes, an intro, an expiry time, a selection status, an
 * expiry status and an icon.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * Description:直播间使用中全屏
 */

public class LiveNoteBean extends BaseBean {
    public String note;
    public List<LiveNoteClassBean> noteList;

    public class LiveNoteClassBean extends BaseBean {
        public int noteId;
        public String name;
        public String contentColor;
        public String image2x;
        public String image3x;
        public String intro;
        public String expireTime;
        public int selectStatus;
        public int expireStatus;
        public String icon;
    }
}
