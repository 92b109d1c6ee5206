/*
 * Holds data for a full-screen game prompt: discounted items, their end timestamp, the game status
 * and a countdown in seconds.
 */
package com.qk.live.bean;

import android.graphics.Bitmap;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 游戏全屏提示
 */
public class LiveGameDataBean extends BaseBean {

    public List<OffClass> off_list;// 降价物品
    public long off_tms;// 截止时间
    public int game_status;// 游戏状态
    public int off_num;// 描述数字
    public int seconds;//0 倒计时

    /**
     * A non-static inner class, so each item needs an enclosing bean. Each Bitmap field sits
     * beside a style string, and nothing here fills the bitmaps.
     */
    public class OffClass extends BaseBean{
        public String round_style;
        public int orientation;// 闪烁方向 0是 上下 1是 左右
        public Bitmap bitmapRound;
        public String property_style;
        public Bitmap bitmapPropertyStyle;
        public int property_num;
        public int speed;

        public String property_style2;
        public Bitmap bitmapPropertyStyle2;

    }
}
