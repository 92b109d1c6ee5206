/*
 * Holds one gift-sending request: the gift or the backpack item, the count, the gift type, an
 * index, and the recipients. Recipients come either as a uids string or as a single uid and name
 * set through setUserInfo.
 */
package com.qk.live.room.gift;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveBackpackBean;
import com.qk.live.bean.LiveGiftBean;

public class LiveGiveBean extends BaseBean {
    public LiveBackpackBean backpack;
    public LiveGiftBean gift;
    public int giftType;
    public int index;
    public String name;
    public int num;
    public long uid;
    public String uids;

    /**
     * This constructor leaves gift null, so getTotalPrice cannot be used on its objects.
     */
    public LiveGiveBean(LiveBackpackBean backpack, int num) {
        this.backpack = backpack;
        this.num = num;
    }

    public LiveGiveBean(int index, LiveGiftBean gift, LiveBackpackBean backpack, int num, int giftType) {
        this.index = index;
        this.gift = gift;
        this.backpack = backpack;
        this.num = num;
        this.giftType = giftType;
    }

    public LiveGiveBean(int index, LiveGiftBean gift, LiveBackpackBean backpack, int num, int giftType, String uids) {
        this.index = index;
        this.gift = gift;
        this.backpack = backpack;
        this.num = num;
        this.uids = uids;
        this.giftType = giftType;
    }

    /**
     * Returns the int product of unit price and count. For example, price 30 with num 10 gives
     * 300. gift must be non-null.
     */
    public int getTotalPrice() {
        return this.gift.price * this.num;
    }

    public void setUserInfo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
