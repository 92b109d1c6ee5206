/*
 * Data loaded for the speaker chat: content and a picture, the speaker count, mystery and wealth
 * flags with wealth info, the anchor uid, and a charge popup with its tip, picture and URL.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * Description:加载喇叭聊天内容
 */

public class LiveLoadSpeakerBean extends BaseBean {
    public String content;
    public String pic;
    public int loudspeaker_num;
    public boolean mystery_status;
    public boolean mystery_switch;
    public boolean mystery_auth;
    public boolean wealth_hide;
    public LiveWealthInfoBean wealth_info;
    public long anchor_uid;
    public boolean charge_popup;
    public String charge_tip;
    public String charge_pic;
    public String charge_url;
    public String wealth_tip;
}
