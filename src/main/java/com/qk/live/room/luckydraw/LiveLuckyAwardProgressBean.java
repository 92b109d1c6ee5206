/*
 * Pairs a count with a list of award beans, with fields only and no logic.
 */
package com.qk.live.room.luckydraw;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveGiftAwardBean;

import java.util.List;

public class LiveLuckyAwardProgressBean extends BaseBean {

    public int num;
    public List<LiveGiftAwardBean> list;
}
