/*
 * Flat record of one live list entry, used as the element of HomeLiveAnalysisInfo's live_list and
 * like_list; all fields stay at Java defaults until set.
 */
package com.qk.qingka.main.gson;

import com.qk.lib.common.base.BaseInfo;

public class LiveListInfo extends BaseInfo {

    public long uid;

    public long id;

    public String name;

    public String head;

    public String cover;

    public String cover_frame;

    public String title;

    public int mode;

    public int num;

    public int price;

    public String tag;

    public int follow_state;

    public int old_rank;

    public String tag_url;

    public int mark;

    public String mark_icon;

}
