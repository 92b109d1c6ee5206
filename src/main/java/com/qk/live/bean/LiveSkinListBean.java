/*
 * Holds space skin choices with a title, notice, cover image and cover status.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.room.skin.LiveSkinBean;

import java.util.List;

/**
 * 空间皮肤
 */

public class LiveSkinListBean extends BaseBean {
    public List<LiveSkinBean> skin_list;
    public String title;
    public String notice;
    public String cover;
    public int cover_status;
}
