/*
 * Holds the data for a lucky-draw response and has no methods, so outside code fills and reads
 * every field.
 */
package com.qk.live.room.luckydraw;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.bean.LiveGiftBean;

import java.util.ArrayList;
import java.util.List;

public class LiveLuckyAwardBean extends BaseBean {
    public List<LiveGiftAwardBean> award_list;
    public List<LiveGiftAwardBean> new_award_list;
    public List<String> result_list;
    /**
     * Unlike the other lists, allAwardList starts as an empty ArrayList, so callers can add to it
     * without a null check.
     */
    public List<LiveGiftAwardBean> allAwardList = new ArrayList<>();
    public double progress;
    public int num;
    public long gift_id;
    public LiveGiftBean magic_stone;
    public LiveGiftAwardBean luck_award;

    public String icon;
    public String url;
    public String gold;
}
