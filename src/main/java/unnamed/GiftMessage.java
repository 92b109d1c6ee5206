/*
 * Plain data fields with no behaviour or validation.
 */
package unnamed;

/**
 * 通话中收到的礼物
 */
public class GiftMessage {
    public long senderId;
    public String giftUrl;
    public String content;
    public int points;
}
