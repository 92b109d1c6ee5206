/*
 * Data holder filled field by field by GiftManager.getShopGifts.
 */
package unnamed;

/**
 * 礼物商城里的一件礼物，价格以金币计
 */
public class GiftItem {
    public int id;
    public String name;
    public int price;
    public String iconUrl;
    // 赠送时能否附一句话
    public boolean canAttachMessage;
}
